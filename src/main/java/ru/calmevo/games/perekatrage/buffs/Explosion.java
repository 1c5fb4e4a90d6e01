/*
 * One-shot buff that plays an explosion effect centred on its owner and removes every unused yoba
 * whose hit shape overlaps a circle around the owner. The circle and the effect get the same size
 * from the parent window width. Matching yobas are removed through the listener.
 */
package ru.calmevo.games.perekatrage.buffs;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.effects.ExplosionEffect;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class Explosion extends GameProcessor.Buff {

	protected Yoba owner;
	/**
	 * Set on the first enable, so repeated calls on the same instance do nothing.
	 */
	protected boolean done = false;

	public Explosion(Yoba owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void enable(final GameProcessor gameProcessor) {
		if (!done) {
			done = true;
			WindowElement element = (WindowElement)owner.getGraphicalObject();
			Circle circle = new Circle();
			// The circle centre is the middle of the owner's screen rectangle, so the blast is
			// measured from the element's visual centre rather than its corner.
			circle.setPosition(element.getScreenRectangle().getX()+element.getScreenRectangle().width/2, element.getScreenRectangle().getY()+element.getScreenRectangle().height/2);
			// The radius is 1.5 times the parent window width. For example, a window 480 wide
			// gives 720, which is wider than the window itself.
			circle.setRadius(element.getParentWindow().getWidth()*1.5f);
			ExplosionEffect effect = new ExplosionEffect(element.getPosition(), new Vector2(element.getParentWindow().getWidth()*1.5f, element.getParentWindow().getWidth()*1.5f), gameProcessor.getListener().getGame().getAssetManager());
			effect.setAlignment(element.getHorisontalAlignment(), element.getVerticalAlignment(), WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
			gameProcessor.getListener().getRendererListener().enableEffect(effect);
			Object[] yobas = gameProcessor.getListener().getYobas();
			for (int i =0; i < yobas.length; i++) {
				Object object = yobas[i];
				// The yobas array may hold null slots, and these are skipped.
				if (object != null) {
					Yoba yoba = (Yoba)object;
					// Used yobas are left alone, and the test uses the recognizer shape, not the
					// drawn rectangle.
					if (!yoba.isUsed() && ((WindowElement)yoba.getGraphicalObject()).getRecognizer().overlaps(circle)) {
						gameProcessor.getListener().removeYoba(yoba);
					}
				}
			}
		}
	}
	
}
