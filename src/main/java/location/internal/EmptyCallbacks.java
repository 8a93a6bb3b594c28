package location.internal;

/**
 * Implements g5.l_2 with no members of its own.
 */
public final class EmptyCallbacks implements g5.l_2 {
}
