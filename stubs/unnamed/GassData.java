package unnamed;

/**
 * Stand-in for what Google Play services' GASS service answers (it can't be had here).
 */
public class GassData {
    private final Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result {
    }
}
