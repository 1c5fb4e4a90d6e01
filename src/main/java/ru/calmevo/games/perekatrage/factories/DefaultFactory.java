/*
 * Chooses the next yoba to spawn. The constructor keeps only yobas whose data is ready for
 * spawning and sums their weights. getYoba sometimes picks one of them by weight and returns a
 * fresh instance of its class; otherwise it returns an ObychnyYoba.
 */
package ru.calmevo.games.perekatrage.factories;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

public class DefaultFactory implements YobaFactory {

    ArrayList<Yoba> unlockedYobas = new ArrayList<Yoba>();
    int totalWeight = 0;

    public DefaultFactory(List<Yoba> yobas) {
        for (Yoba yoba : yobas) {
            if (yoba.getData().isReadyForSpawning()) {
                unlockedYobas.add(yoba);
                totalWeight = totalWeight + yoba.getWeight();
            }
        }
    }

    @Override
    public Yoba getYoba() {
        // Chance of a weighted pick is 0.1 per kept yoba. With none it never happens, and with 10
        // or more it always does, since Math.random is below 1.
        if (Math.random() < unlockedYobas.size() * 0.1) {
            try {
                Random random = new Random();
                // index lies in [0, totalWeight). With weights 3 and 1, index 0 to 2 picks the
                // first and 3 picks the second. A total of 0 throws, which is caught below.
                int index = random.nextInt(totalWeight);
                int cumulativeWeight = 0;

                for (Yoba yoba : unlockedYobas) {
                    cumulativeWeight += yoba.getWeight();
                    if (cumulativeWeight > index) {
                        // Needs an accessible no-argument constructor. Any failure is printed and
                        // falls through to the default yoba.
                        return yoba.getClass().newInstance();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return new ObychnyYoba();
    }
}
