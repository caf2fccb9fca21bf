/*
 * Event priority, with DEFAULT as its only value.
 */
package transport;

public enum Priority { DEFAULT }
