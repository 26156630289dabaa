package app.text;

/**
 * Root of the Strings chain; it holds no members of its own.
 */
abstract class StringsBase {}
