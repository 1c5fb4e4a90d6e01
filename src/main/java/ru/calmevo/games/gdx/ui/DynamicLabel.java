/*
 * Shows an integer that counts from a start value to an end value over a set time, rendered
 * through a format pattern. Counting starts only after setEndValue, and only with a positive time
 * and a parent window. Elapsed time grows by parentWindow.getDelta() on each draw while counting
 * is enabled. setText is overridden to change the pattern, and the next draw renders the value
 * through it again.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class DynamicLabel extends Label {

    protected String formattingText;
    protected int startValue = 0;
    protected Integer endValue = null;
    protected int time = 0;
    protected int timeElapsed = 0;
    protected boolean isValueSet = false;
    protected int lastValue = 0;
    protected boolean isCountingEnabled = true;

    public DynamicLabel(BitmapFont font, int startValue, float seconds) {
        super(font, String.valueOf(startValue));

        // Label's constructor calls setText, which here stores a pattern instead of text. So the
        // pattern is reset to "%d" and the real text goes through super.setText.
        formattingText = "%d";
        super.setText(String.format(formattingText, startValue));

        this.startValue = startValue;
        // For example, 1.5 seconds gives 15000, the total that timeElapsed must reach by summing
        // getDelta values.
        time = (int) (seconds * 10000);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (endValue != null && time > 0 && parentWindow != null) {

            if (time > timeElapsed) {
                
                // When counting is disabled, timeElapsed stays fixed and the value is held where
                // it is.
                if (isCountingEnabled)
                    timeElapsed += parentWindow.getDelta();
                double newValue = startValue + (endValue - startValue) * ((float) timeElapsed / (float) time);
                int newIntValue = 0;
                // Example: start 100, end 0 and a fraction of 0.255 give 74.5. Counting down
                // rounds up to 75, and counting up rounds down, so the end value shows only once
                // time is up.
                if (startValue > endValue) {
                    newIntValue = (int) Math.ceil(newValue);
                } else {
                    newIntValue = (int) Math.floor(newValue);
                }
                // Text is set only when the integer changes or the pattern was replaced, since
                // Label.setText calls update.
                if (newIntValue != lastValue || !isValueSet) {

                    lastValue = newIntValue;
                    isValueSet = true;
                    super.setText(String.format(formattingText, newIntValue));
                }
            } else {
                // Once time is up, the exact end value is shown.
                if (endValue != lastValue || !isValueSet) {

                    lastValue = endValue;
                    isValueSet = true;
                    super.setText(String.format(formattingText, endValue));
                }
            }
        }

        super.draw(batch, parentAlpha);
    }

    public void setCountingEnabled(boolean isCountingEnabled) {
        this.isCountingEnabled = isCountingEnabled;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    /**
     * Elapsed time is not reset, so a new start value shifts the count from the next draw.
     */
    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    /**
     * Устанавливает шаблон текста с обозначением значения, эмулируется
     * использование оператора "String.format(formattingText, value)"
     *
     * @param formattingText - шаблон текста, например "%02d:%02d"
     */
    @Override
    public void setText(String formattingText) {
        this.formattingText = formattingText;
        isValueSet = false;
    }
}
