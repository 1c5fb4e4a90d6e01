/*
 * Easing curves that map animation progress x in 0..1 to a value that Animation interpolates with.
 */
package ru.calmevo.games.gdx;

public interface Function {

    public float f(float x);

    public static final Function bounce = new Function() {

        @Override
        public float f(float x) {
            // Gives 0 at x = 0, peaks at 1 when x ≈ 0.816, then falls back to about 0.95 at x = 1.
            return 1 - (float) (Math.pow(x - Math.sqrt(6) / 3, 2) * 3) / 2;
        }
    };

    public static final Function revertedBounce = new Function() {

        @Override
        public float f(float x) {
            // Gives about 0.05 at x = 0, dips to 0 near x = 0.18, and rises to 1 at x = 1.
            return (float) (Math.pow(1 - x - Math.sqrt(6) / 3, 2) * 3) / 2;
        }
    };

    public static final Function revertedParabolic = new Function() {
        
        @Override
        public float f(float x) {
            return 1 - (float) Math.pow(x - 1, 2);
        }

    };
}
