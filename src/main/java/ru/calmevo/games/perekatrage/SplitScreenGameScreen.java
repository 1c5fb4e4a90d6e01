/*
 * Runs a two-player split-screen match whose process screen is a SplitScreenContainer that reports
 * back here, with scripted lose and state screens. It keeps the child processors and the last Yoba
 * it is sent, and on a draw it settles the result by comparing the two scores.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ext.IScreen;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.scripts.SplitGameStateScript;
import ru.calmevo.games.perekatrage.scripts.SplitLoseScript;

public class SplitScreenGameScreen extends GameScreen {
    protected GameScreen parent;
    protected GameProcessor[] processors;
    protected SplitScreenContainer topScreen;
    protected Yoba yoba = null;
    protected boolean isDraw = false;

    public SplitScreenGameScreen(ExtGame game) {
        super(game);
    }

    @Override
    protected IScreen getGameProcessScreen() {
        topScreen = new SplitScreenContainer(game, this);
        return topScreen;
    }

    @Override
    protected IScreen getLoseScreen() {
        return new ScriptedScreen(game, new SplitLoseScript());
    }

    @Override
    protected WindowScreen getStateScreen() {
        return new ScriptedScreen(game, new SplitGameStateScript());
    }

    @Override
    protected void handleResult(GameProcessor.GameResult result) {
        // On a draw with processors known, equal scores give -1, and otherwise the id is the index
        // of the lower score: 12 against 15 gives 0.
        if (isDraw) {
            if (processors != null) {
                int score1 = processors[0].getScore();
                int score2 = processors[1].getScore();
                if (score1 == score2) result.setPlayerId(-1);
                else if (score1 < score2) result.setPlayerId(0);
                else if (score1 > score2) result.setPlayerId(1);
            }
        }
        super.handleResult(result);
    }

    @Override
    public void init() {
        // Cleared before super.init so a restarted match carries no draw state over.
        yoba = null;
        isDraw = false;
        super.init();
    }

    @Override
    public void receiveMessage(Object sender, Object message) {
        if (message instanceof ManagingGameProcessor) {
            processors = ((ManagingGameProcessor) message).getChildProcessors();
        }
        if (message instanceof Yoba) {
            Yoba yoba = (Yoba) message;
            if (yoba != null) {
                if (this.yoba != null) {
                    System.out.println(yoba + " " + this.yoba);
                    // Reference equality: a draw needs the same Yoba instance to be reported
                    // twice.
                    if (this.yoba == yoba) isDraw = true;
                }
                this.yoba = yoba;
            }
            // Any Yoba message ends both halves with FINISHED, which relies on
            // getGameProcessScreen having already created topScreen.
            topScreen.receiveMessage(this, GameProcessor.GameState.FINISHED);
        }
        super.receiveMessage(sender, message);
    }
}
