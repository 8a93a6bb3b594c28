package location.internal;

/**
 * The source a location result notifier is made for.
 */
final class LocationSource {
}
