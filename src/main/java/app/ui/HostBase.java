package app.ui;

/**
 * One of the two interfaces that LocalizedHost joins; it declares no members.
 */
public interface HostBase {}
