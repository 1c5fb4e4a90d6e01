/*
 * Keeps the player's persistent meta data in a libGDX Preferences store: the currency balance,
 * lifetime earned, spent and eliminated counts, the high score and games played per mode,
 * achievement flags and a bitmask of unlocked yobas. Integer and long counters are stored encoded
 * by xorAndShift or longXorAndShift and read back through the matching inverse, so every write
 * must encode and every read must decode. GameResult messages update the counters and money and
 * then check achievements. PaymentMessage messages deduct a cost only when the balance covers it.
 * The constructor restores achievement flags before setting up the yoba holder and the sound
 * switches.
 */
package ru.calmevo.games.perekatrage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ext.IAccessible;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.perekatrage.achievements.AverageEarnedAchievement;
import ru.calmevo.games.perekatrage.achievements.AverageEliminatedAchievement;
import ru.calmevo.games.perekatrage.achievements.AverageHighScoreAchievement;
import ru.calmevo.games.perekatrage.achievements.AverageResultAchievement;
import ru.calmevo.games.perekatrage.achievements.AverageSpentAchievement;
import ru.calmevo.games.perekatrage.achievements.BigHighScoreAchievement;
import ru.calmevo.games.perekatrage.achievements.BigResultAchievement;
import ru.calmevo.games.perekatrage.achievements.LittleEarnedAchievement;
import ru.calmevo.games.perekatrage.achievements.LittleEliminatedAchievement;
import ru.calmevo.games.perekatrage.achievements.LittleSpentAchievement;
import ru.calmevo.games.perekatrage.achievements.MuchEarnedAchievement;
import ru.calmevo.games.perekatrage.achievements.MuchEliminatedAchievement;
import ru.calmevo.games.perekatrage.achievements.MuchSpentAchievement;
import ru.calmevo.games.perekatrage.achievements.SmallHighScoreAchievement;
import ru.calmevo.games.perekatrage.achievements.SmallResultAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryBigHighScoreAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryBigResultAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryLittleEarnedAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryLittleEliminatedAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryLittleSpentAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryMuchEarnedAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryMuchEliminatedAchievement;
import ru.calmevo.games.perekatrage.achievements.VeryMuchSpentAchievement;
import ru.calmevo.games.perekatrage.achievements.VerySmallHighScoreAchievement;
import ru.calmevo.games.perekatrage.achievements.VerySmallResultAchievement;
import ru.calmevo.games.perekatrage.interfaces.Achievement;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaHolder;
import ru.calmevo.games.perekatrage.scripts.gamedata.DefaultYobaHolder;

/**
 * This class is used as a data holder, which handles all the meta-data including:
 * amounts of yobas disposable to the player, unlocked YOBA-E's, available achievements
 * and their statuses etc.
 */
public class GameLogger implements IAccessible, MessageReceiver {
    /**
     * Filled with the achievement's class simple name, e.g. "BigResultAchievement/unlocked".
     * Renaming an achievement class therefore loses its saved flag.
     */
    public static final String ACHIEVEMENT_KEY = "%s/unlocked";
    /**
     * Keyed by the processor's class simple name, so each mode class keeps its own count and high
     * score.
     */
    public static final String MODE_GAMES_PLAYED_KEY = "%s/gamesPlayed";
    public static final String MODE_HIGH_SCORE_KEY = "%s/highScore";
    public static final String MUSIC_ENABLED_KEY = "musicEnabled";
    public static final String SOUND_ENABLED_KEY = "soundEnabled";
    public static final String PREFERENCES_NAME = "Rage";
    public static final String YOBAS_KEY = "yobas";
    public static final String YOBAS_EVER_SPENT_KEY = "yobasEverSpent";
    public static final String YOBAS_EVER_EARNED_KEY = "yobasEverEarned";
    public static final String YOBAS_ELIMINATED_KEY = "yobasEliminated";
    public static final String YOBAS_UNLOCKED = "yobasUnlocked";
    /**
     * Mixed into every stored integer. Changing it makes all saved integers decode to different
     * numbers.
     */
    protected final static int XOR = -1363498074;
    protected final static long LONG_XOR = 2886342816118254502L;
    protected PlatformDependedCode code;
    protected IGameInterface accessor;

    /**
     * handleAchievements tests the achievements in the order they are added here.
     */
    protected ArrayList<Achievement> achievements = new ArrayList<>();

    protected Preferences preferences;
    protected DefaultYobaHolder yobaHolder;

    public GameLogger(PlatformDependedCode code) {
        this.code = code;
        preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
            preferences.flush();

        achievements.add(new VerySmallResultAchievement());
        achievements.add(new VeryLittleEarnedAchievement());
        achievements.add(new VeryLittleSpentAchievement());
        achievements.add(new VerySmallHighScoreAchievement());
        achievements.add(new VeryLittleEliminatedAchievement());

        achievements.add(new SmallResultAchievement());
        achievements.add(new LittleEarnedAchievement());
        achievements.add(new LittleSpentAchievement());
        achievements.add(new SmallHighScoreAchievement());
        achievements.add(new LittleEliminatedAchievement());

        achievements.add(new AverageResultAchievement());
        achievements.add(new AverageEarnedAchievement());
        achievements.add(new AverageSpentAchievement());
        achievements.add(new AverageHighScoreAchievement());
        achievements.add(new AverageEliminatedAchievement());

        achievements.add(new BigResultAchievement());
        achievements.add(new MuchEarnedAchievement());
        achievements.add(new MuchSpentAchievement());
        achievements.add(new BigHighScoreAchievement());
        achievements.add(new MuchEliminatedAchievement());

        achievements.add(new VeryBigResultAchievement());
        achievements.add(new VeryMuchEarnedAchievement());
        achievements.add(new VeryMuchSpentAchievement());
        achievements.add(new VeryBigHighScoreAchievement());
        achievements.add(new VeryMuchEliminatedAchievement());

        // This needs code, assigned above, because every achievement that is already unlocked is
        // reported to the platform again.
        checkAchievements();

        yobaHolder = DefaultYobaHolder.getInstance();
        // The decoded bitmask of unlocked yoba ids, as written by unlockYoba.
        yobaHolder.setup(getLongValue(YOBAS_UNLOCKED));

        // Both switches default to true when nothing has been saved. Each setter also writes the
        // value back and flushes.
        setMusicEnabled(preferences.getBoolean(MUSIC_ENABLED_KEY, true));
        setSoundEnabled(preferences.getBoolean(SOUND_ENABLED_KEY, true));

        SoundManager.getInstance().setSoundEnabled(getSoundEnabled());
        SoundManager.getInstance().setMusicEnabled(getMusicEnabled());
    }

    /**
     * Grants the achievement's reward, stores it as unlocked and reports it to the platform.
     *
     * @param a the achievement to unlock.
     */
    protected void achieve(final Achievement a) {
        // The reward goes through increaseMoney, so it also counts toward the lifetime earned
        // total.
        increaseMoney(a.getReward());
        preferences.putBoolean(String.format(ACHIEVEMENT_KEY, a.getClass().getSimpleName())
                , true);
        preferences.flush();
        a.setUnlocked(true);
        code.platformRewardAchievement(a);
    }

    /**
     * This method is called when instantiating object. It restores the unlocked state of
     * every achievement from the preferences and reports the unlocked ones to the platform.
     */
    public void checkAchievements() {
        boolean unlocked;
        for (Achievement a : achievements) {
            // Only the stored flag decides this. shouldBeAchieved is not consulted here.
            unlocked = isAchievementUnlocked(a.getClass());
            a.setUnlocked(unlocked);
            if (unlocked) {
                code.platformRewardAchievement(a);
            }
        }
    }

    protected int dexorAndShift(int r) {
        // Inverse of xorAndShift: rotating left by 5 undoes the right rotation, and the second XOR
        // cancels the first.
        return Integer.rotateLeft(r, 5) ^ XOR;
    }

    public void flush() {
        preferences.flush();
    }

    @Override
    public IGameInterface getAccessor() {
        return accessor;
    }

    public ArrayList<Achievement> getAchievements() {
        return achievements;
    }

    public int getGamesPlayed(Class<? extends GameProcessor> modeClass) {
        String key = String.format(MODE_GAMES_PLAYED_KEY, modeClass.getSimpleName());
        // An absent key defaults to the encoded 0, which decodes back to 0.
        return dexorAndShift(preferences.getInteger(key, xorAndShift(0)));
    }

    public int getHighScore(Class<? extends GameProcessor> modeClass) {
        String key = String.format(MODE_HIGH_SCORE_KEY, modeClass.getSimpleName());
        return dexorAndShift(preferences.getInteger(key, xorAndShift(0)));
    }

    public int getIntegerValue(String key) {
        return getValue(key);
    }

    protected long getLongValue(String key) {
        // Same default rule as getValue, using the long encoding.
        return longDexorAndShift(preferences.getLong(key, longXorAndShift(0)));
    }

    public boolean getMusicEnabled() {
        // Reads the live SoundManager state rather than the stored preference.
        return SoundManager.getInstance().isMusicEnabled();
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public boolean getSoundEnabled() {
        return SoundManager.getInstance().isSoundEnabled();
    }

    /**
     * Returns the decoded integer value stored under the given key.
     *
     * @return the stored value, or 0 if there is none.
     */
    protected int getValue(String key) {
        return dexorAndShift(preferences.getInteger(key, xorAndShift(0)));
    }

    public YobaHolder getYobaHolder() {
        return yobaHolder;
    }

    public void handleAchievements() {
        for (Achievement a : achievements) {
            // Only locked achievements whose condition holds are taken. achieve marks them
            // unlocked, so a later call skips them.
            if (!a.isUnlocked() && a.shouldBeAchieved(this)) {
                achieve(a);
                // accessor stays null until setAccessor is called, and then no broadcast is sent.
                if (accessor != null)
                    accessor.broadcast(a);
                System.out.println("Achievement unlocked: " + a.getClass().getSimpleName() +
                        ", reward: " + a.getReward());
            }

        }
    }

    protected void handleGameResult(GameProcessor.GameResult result) {
        GameProcessor processor = result.getProcessor();
        // The high score uses the total score, while the eliminated count below uses getScore.
        int value = processor.getTotalScore();

        /*continually updating the high scores (for every mode)*/
        String key = String.format(MODE_HIGH_SCORE_KEY, processor.getClass().getSimpleName());
        int highScore = getValue(key);
        if (value > highScore) {
            preferences.putInteger(key, xorAndShift(value));
            // Kept in step so that the log line shows the new best rather than the old one.
            highScore = value;
        }
        /*updating yobas which have ever been eliminated*/
        value = getValue(YOBAS_ELIMINATED_KEY) + processor.getScore();
        preferences.putInteger(YOBAS_ELIMINATED_KEY, xorAndShift(value));

        /*updating games played for a mode*/
        if(result.getState() == GameProcessor.GameState.LOSE) {
            String gamesPlayedKey = String.format(MODE_GAMES_PLAYED_KEY, processor.getClass().getSimpleName());
            value = getValue(gamesPlayedKey) + 1;
            preferences.putInteger(gamesPlayedKey, xorAndShift(value));
        }

        // increaseMoney flushes on its own, and this flush writes the counters set above.
        increaseMoney(result.getProcessor().getEarnedMoney());
        preferences.flush();
        System.out.println("[LOGGER] High score is " + highScore + " at " + key);
    }

    public boolean hasEnough(int a) {
        // For example, with a balance of 10, hasEnough(10) is true and hasEnough(11) is false.
        return (a <= getValue(YOBAS_KEY));
    }

    public void increaseMoney(int a) {
        // Both the lifetime earned total and the spendable balance grow by a.
        int value = getValue(YOBAS_EVER_EARNED_KEY) + a;
        preferences.putInteger(YOBAS_EVER_EARNED_KEY, xorAndShift(value));
        value = getValue(YOBAS_KEY);
        preferences.putInteger(YOBAS_KEY, xorAndShift(value + a));
        preferences.flush();
    }

    protected boolean isAchievementUnlocked(Class<? extends Achievement> clazz) {
        // An achievement with no stored flag counts as locked.
        return preferences.getBoolean(String.format(ACHIEVEMENT_KEY, clazz.getSimpleName()), false);
    }

    protected long longDexorAndShift(long r) {
        return Long.rotateLeft(r, 5) ^ LONG_XOR;
    }

    protected long longXorAndShift(long value) {
        return Long.rotateRight(value ^ LONG_XOR, 5);
    }

    @Override
    public void receiveMessage(Object sender, Object data) {
        if (data instanceof GameProcessor.GameResult) {
            handleGameResult(((GameProcessor.GameResult) data));
            handleAchievements();
        } else if (data instanceof PaymentMessage) {
            // Both the balance and the cost are read before any write.
            final int oldAmount = getValue(YOBAS_KEY), amount = ((PaymentMessage) data).getAmount();
            // For example, a balance of 30 and a cost of 50 calls fail and writes nothing. With a
            // cost of 20, the balance becomes 10 and spent grows by 20.
            if (oldAmount >= amount) {
                preferences.putInteger(YOBAS_KEY, xorAndShift(oldAmount - amount));
                int value = getValue(YOBAS_EVER_SPENT_KEY) + amount;
                preferences.putInteger(YOBAS_EVER_SPENT_KEY, xorAndShift(value));
                preferences.flush();
                // Rewards of achievements met by the spending are credited before the listener
                // reads the new balance.
                handleAchievements();
                ((PaymentMessage) data).getPaymentListener().success();
            } else ((PaymentMessage) data).getPaymentListener().fail();
        }
    }

    @Override
    public void setAccessor(IGameInterface accessor) {
        // Needed before achievement unlocks can be broadcast.
        this.accessor = accessor;
    }

    public void setMusicEnabled(boolean b) {
        // Applies the setting at once and persists it for the next start.
        SoundManager.getInstance().setMusicEnabled(b);
        preferences.putBoolean(MUSIC_ENABLED_KEY, b);
        preferences.flush();
    }

    public void setSoundEnabled(boolean b) {
        SoundManager.getInstance().setSoundEnabled(b);
        preferences.putBoolean(SOUND_ENABLED_KEY, b);
        preferences.flush();
    }

    public void unlockYoba(Yoba e) {
        int id = e.getId();
        long l = getLongValue(YOBAS_UNLOCKED);
        // Sets the bit at position id, e.g. id 3 ORs in 8. A long shift uses only the low six bits
        // of id, so ids map to bits 0 to 63.
        preferences.putLong(YOBAS_UNLOCKED, longXorAndShift(l | 1L << id));
        // The in-memory yoba data is updated as well, so it becomes spawnable without reloading
        // the mask.
        e.getData().setUnlocked(true);
        e.getData().setReadyForSpawning(true);
        preferences.flush();
    }

    protected int xorAndShift(int r) {
        // Encodes by XOR with the constant and then a right rotation by 5. dexorAndShift restores
        // the original.
        return Integer.rotateRight(r ^ XOR, 5);
    }

    abstract static class LoggingThread extends Thread {
        abstract public void setArg(Object arg);
    }
}
