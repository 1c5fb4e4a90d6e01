/*
 * Draws a single horizontal divider across the full width at the middle of the window, one unit
 * tall, splitting the screen into two halves; it holds no state and takes no input.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;

import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement.HorisontalAlignment;
import ru.calmevo.games.gdx.ui.WindowElement.VerticalAlignment;

public class SplitGameStateScript extends FakeScreenScript
{
	@Override
	public void onload()
	{
		Rectangle divider = newRectangle();	
		divider.setSize(-1, 1);
		divider.setColor(new Color(255));
		divider.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
		
		window.addElement(divider);
	}

	@Override
	public void onshow() 
	{
		
	}

}
