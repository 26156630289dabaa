package app.text;

/**
 * Joins the Strings facade to the rest of the chain; it holds no members of its own.
 */
abstract class StringExtensions extends StringsJvm {}
