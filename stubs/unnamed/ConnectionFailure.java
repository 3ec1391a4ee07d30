package unnamed;

/**
 * Stand-in for Google Play services' connection result (it can't be had here): a failed bind.
 */
public class ConnectionFailure {
}
