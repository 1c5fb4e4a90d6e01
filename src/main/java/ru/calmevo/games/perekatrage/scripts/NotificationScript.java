/*
 * Shows achievement notifications one at a time from a queue. receiveMessage passes each
 * Achievement to notifyAboutAchievement, which appends it and starts handleAchievements only when
 * the queue was empty. handleAchievements builds a panel for the head of the queue and slides it
 * in from x -1000 to 0, then hands the exit step to a SingleTaskExecutor with 1f. After the panel
 * slides out to x 1000, the method removes the head and calls itself for the next entry. onload
 * must run first, since the panel text comes from the achievements bundle it loads.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.interfaces.Achievement;
import ru.calmevo.games.perekatrage.scripts.util.AchievementGroup;

public class NotificationScript extends FakeScreenScript {

    /**
     * Queue of pending achievements; the entry on screen stays at index 0 until its exit animation
     * completes, which keeps the size check in notifyAboutAchievement correct.
     */
    ArrayList<Achievement> achievements = new ArrayList<Achievement>();
    protected I18NBundle achievementsBundle;


    /**
     * Looks up the text under ach_ plus the achievement's simple class name, so a class named Foo
     * uses key ach_Foo, and places the panel at x -1000, where enterAnimation starts.
     */
    protected WindowGroup getGraphical(Achievement a) {
        AchievementGroup windowGroup = new AchievementGroup(game.getAssetManager(),
                achievementsBundle.get(String.format("ach_%s", a.getClass().getSimpleName())),
                a.getReward());
        windowGroup.setSize(-1, 100);
        windowGroup.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        windowGroup.setPosition(-1000, 50);
        return windowGroup;
    }

    protected void handleAchievements() {
        // On an empty queue nothing is shown and the chain of calls ends.
        if (achievements.size() > 0) {
            final WindowGroup notification = getGraphical(achievements.get(0));
            Animation enterAnimation = new Animation.Builder().setEndPosition(new Vector2(0, 50)).
                    setFunction(Function.revertedParabolic).setTime(0.7f).
                    setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                        @Override
                        public void animationCompleted(Animation animation) {
                            window.activate(new SingleTaskExecutor(new TaskExecutor.Task() {
                                @Override
                                public void run() {
                                    Animation exitAnimation = new Animation.Builder().setEndPosition(new Vector2(1000, 50)).
                                            setFunction(Function.revertedParabolic).setTime(0.7f).
                                            setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                                                @Override
                                                public void animationCompleted(Animation animation) {
                                                    // The head is removed only after its exit, so the
                                                    // recursive call shows the following entry.
                                                    achievements.remove(0);
                                                    window.removeElement(notification);
                                                    handleAchievements();
                                                }
                                            }).build();
                                    window.animate(notification, exitAnimation);

                                }
                            }, 1f));
                        }
                    }).build();
            window.animate(notification, enterAnimation);
            window.addElement(notification);
        }
    }

    protected void notifyAboutAchievement(Achievement achievement) {
        achievements.add(achievement);
        // A size of 1 means the queue was empty, so no chain is running; with more entries, the
        // running chain reaches the new one by itself.
        if (achievements.size() == 1)
            handleAchievements();

    }

    @Override
    public void onload() {
        achievementsBundle = game.getBundle("achievements");
    }

    @Override
    public void onshow() {

    }

    @Override
    public void receiveMessage(Object sender, Object message) {
        if (message instanceof Achievement)
            notifyAboutAchievement((Achievement) message);
    }
}
