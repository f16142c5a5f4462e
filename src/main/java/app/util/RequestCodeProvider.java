package app.util;

import java.util.Random;

public final class RequestCodeProvider {

    private static final Random RANDOM = new Random();

    private RequestCodeProvider() {
    }

    /** A request code from 1 to highLimit, both included. */
    public static int generate(int highLimit) {
        return RANDOM.nextInt(highLimit) + 1;
    }
}
