/*
 * Combines HostBase and Capability into one interface that adds no members.
 */
package app.ui;

import core.Capability;

public interface LocalizedHost extends HostBase, Capability {}
