/*
 * DefaultYoba with radius 84 and speed 0.1 by default. The radius constructor keeps speed at 1.
 */
package ru.calmevo.games.perekatrage.yobas;

@SuppressWarnings("unused")
public class YobaBoss extends DefaultYoba {

    public YobaBoss() {
        super(84);
        speed = 0.1f;
    }
    public YobaBoss(float radius) {
        super(radius);
    }


}
