/*
 * Builds and runs the mode-selection window. onload creates every label, image and row group,
 * places seven tappable rows on three pages under one sliding root group, fills in localized text
 * and starts the intro animation. Paging changes the page field, and updatePage animates rootGroup
 * to an x of minus page times the window width; onresize lays the pages one window width apart so
 * that this offset lines up with a page. A row tap fades the window out, then hands a newly built
 * screen and game processor to a GuideScript loaded in onload, and switches to that script's
 * screen. The intro is a chain of animation-complete listeners and queued tasks, so most steps
 * start from an earlier step's completion.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.Animation.Builder;
import ru.calmevo.games.gdx.Animation.OnAnimationCompleteListener;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowElement.HorisontalAlignment;
import ru.calmevo.games.gdx.ui.WindowElement.VerticalAlignment;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor.Task;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.ArenaDefaultGameProcessor;
import ru.calmevo.games.perekatrage.ArenaGameScreen;
import ru.calmevo.games.perekatrage.DeathmatchGameProcessor;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.GameScreen;
import ru.calmevo.games.perekatrage.HardcoreGameProcessor;
import ru.calmevo.games.perekatrage.PursuitGameProcessor;
import ru.calmevo.games.perekatrage.SplitScreenGameScreen;
import ru.calmevo.games.perekatrage.WaveGameProcessor;
import ru.calmevo.games.perekatrage.ZenGameProcessor;
import ru.calmevo.games.perekatrage.scripts.util.BottomPane;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

/**
 * Mode-selection screen. Seven mode rows, three per page, sit in three page groups (firstPage,
 * secondPage, thirdPage) inside rootGroup. Paging slides rootGroup sideways. Tapping a row fades
 * the window out and passes the chosen screen and processor to the guide screen.
 */
public class ChooseModeScript extends FakeScreenScript {
	/**
	 * Bundle keys for the header and paging labels. setTextValues looks them up, adds " >" after
	 * the next text and puts "< " before the previous text.
	 */
	protected static final String CHOOSE_MODE_TEXT = "choose_mode";
	protected static final String NEXT = "next";
	protected static final String PREV = "prev";
	
	/**
	 * Base names for the per-mode bundle keys, combined with NAME and DESC below. They are used
	 * only as strings; nothing here creates a class from them.
	 */
	protected static final String CLASSIC_NAME = "WaveGameProcessor";
	protected static final String DM_NAME = "DeathmatchGameProcessor";
	protected static final String ZEN_NAME = "ZenGameProcessor";
	protected static final String PURSUIT_NAME = "PursuitGameProcessor";
	protected static final String ARENA_NAME = "ArenaDefaultGameProcessor";
	protected static final String DUEL_NAME = "SplitScreenGameProcessor";
	protected static final String HC_NAME = "HardcoreGameProcessor";
	
	/**
	 * Format patterns for keys. For example, String.format(NAME, CLASSIC_NAME) gives
	 * "WaveGameProcessor_name", and DESC with the same name gives "WaveGameProcessor_desc".
	 */
	protected static final String NAME = "%s_name";
	protected static final String DESC = "%s_desc";
	
	/**
	 * Holds the three page groups. Paging moves only this group, and onresize sets its width to
	 * the page count times the window width.
	 */
	WindowGroup rootGroup;

    /**
     * Decoration images. onload places them and animate moves or fades them, so both methods
     * depend on these fields being set before animate runs.
     */
    Image peka;
    Image cool;
    Label head;
    Image leButthurt;
    Image monocle;
    Image explosion;
    Image glass;
    Image datButthurt;
    Image butthurt;
    Image ehidniy;
    Image batya;
    Image hitry;
    Image pursuitYoba;
    Image pursuitYoba2;
    Image pursuitYoba3;

    Image duelYoba1;
    Image duelYoba2;

    /**
     * Row title and description labels. onload creates them, setTextValues fills in their text,
     * and onresize moves the descriptions.
     */
    Label classicLabel;
    Label classicDesc;
    Label deathmatchLabel;
    Label deathmatchDesc;
    Label hardcoreLabel;
    Label hardcoreDesc;
    Label zenLabel;
    Label zenDesc;
    Label pursuitLabel;
    Label pursuitDesc;
    Label duelLabel;
    Label duelDesc;
    Label arenaLabel;
    Label arenaDesc;
    /**
     * updatePage recomputes the enabled state of these two labels on every page change.
     */
    Label previousPage;
    Label nextPage;
    /**
     * Created in onload. changeScreen passes the chosen screen and processor to guideScript before
     * it shows guideScreen.
     */
    GuideScript guideScript;
    WindowScreen guideScreen;
    
    /**
     * Zero-based index of the visible page; 0 shows firstPage. rootGroup's target x is -page times
     * the window width.
     */
    int page = 0;

	/**
	 * Runs the intro. The window fades from 0 to 1. On completion it queues a task that slides
	 * cool, and that task queues the pursuit chase. The same callback fades three label pairs and
	 * slides peka. peka's completion fades in the monocle, and the monocle's completion fades
	 * leButthurt, glass and explosion. Every element used here must already exist, so onload calls
	 * this last.
	 */
	protected void animate() {
		// Built ahead of time so the queued task can start it. It moves cool to (-45,0) with
		// revertedParabolic, and its listener is empty, so no further step follows it.
		final Animation coolAnimation = new Builder()
    	.setTime(0.8f)
    	.setEndPosition(new Vector2(-45, 0))
    	.setFunction(Function.revertedParabolic)
    	.setAnimationCompleteListener(new OnAnimationCompleteListener() {
			
			@Override
			public void animationCompleted(Animation a) {
			}
		})
    	.build();
		// Slides peka from its onload position (-230,43) to (-38,43). Its listener drives the
		// classic row's later fades.
		final Animation pekaAnimation = new Builder()
    	.setTime(0.8f)
    	.setEndPosition(new Vector2(-38, 43))
    	.setFunction(Function.revertedParabolic)
    	.setAnimationCompleteListener(new OnAnimationCompleteListener() {
			
			@Override
			public void animationCompleted(Animation a) {
    	    	// The monocle starts at opacity 0 from onload and reaches 1 in 0.8s. The other
    	    	// three decorations appear only after that.
    	    	Animation monocleAnimation = new Builder()
               	.setEndOpacity(1)
               	.setTime(0.8f)
               	.setAnimationCompleteListener(new OnAnimationCompleteListener() {
					
					@Override
					public void animationCompleted(Animation a) {
				    	// One variable is reused for three separate builds, so each element gets
				    	// its own Animation. The targets are leButthurt to 0.8 over 0.8s, glass to
				    	// 1 over 0.5s, and explosion to 0.5 over 0.5s.
				    	Animation decorationAnimation = new Builder()
		               	.setEndOpacity(0.8f)
		               	.setTime(0.8f)
		               	.build();
				       	window.animate(leButthurt, decorationAnimation);
				       	decorationAnimation = new Builder()
		               	.setEndOpacity(1)
		               	.setTime(0.5f)
		               	.build();
				       	window.animate(glass, decorationAnimation);
				       	decorationAnimation = new Builder()
		               	.setEndOpacity(0.5f)
		               	.setTime(0.5f)
		               	.build();
				       	window.animate(explosion, decorationAnimation);
					}
				})
               	.build();
				window.animate(monocle, monocleAnimation);
			}
		})
    	.build();
		// onload sets the window's opacity to 0. This fade to 1 over 0.8s starts the whole chain.
		window.animate(window, new Builder()
		   	.setEndOpacity(1)
		   	.setTime(0.8f)
		   	.setAnimationCompleteListener(new OnAnimationCompleteListener() {
				
				@Override
				public void animationCompleted(Animation a) {
					// The cool slide is queued through window.activate with a SingleTaskExecutor
					// given 0.4f, not started here. The nested activate inside uses the same
					// pattern, also with 0.4f, for the chase.
					window.activate(new SingleTaskExecutor(new Task() {
						
						@Override
						public void run() {
							window.animate(cool, coolAnimation);
							window.activate(new SingleTaskExecutor(new Task() {
								
								@Override
								public void run() {
									// pursuitYoba starts at x 1200 and runs to -240 in 0.2s, much
									// faster than the 0.8s slides used elsewhere.
									Animation chaseAnimation = new Builder()
					               	.setEndPosition(new Vector2(-240, 43))
					               	.setTime(0.2f)
					               	.setAnimationCompleteListener(new OnAnimationCompleteListener() {
										
										@Override
										public void animationCompleted(Animation a) {
											// a.getElement() is pursuitYoba here. After the run it
											// goes back to (-38,43) at opacity 0.2. The two
											// fainter copies, disabled in onload at x 2 and 42
											// with opacity 0.1 and 0.05, are then enabled beside
											// it.
											a.getElement().setPosition(-38, 43);
											a.getElement().setOpacity(0.2f);
									    	pursuitYoba2.setEnabled(true);
									    	pursuitYoba3.setEnabled(true);
											// The hitry slide is queued with 0.5f after the copies
											// appear. It moves hitry from (-230,43) to (-38,43),
											// the same end point as peka.
											window.activate(new SingleTaskExecutor(new Task() {
												@Override
												public void run() {
													Animation hitryAnimation = new Animation.Builder()
														   		.setTime(0.8f)
														   		.setEndPosition(new Vector2(-38, 43))
														   		.setFunction(Function.revertedParabolic)
														   		.build();
											    	// hitry is the last step of the pursuit row's chain;
											    	// nothing is queued after it.
											    	window.animate(hitry, hitryAnimation);
												}
											}, 0.5f));
										}
									})
					               	.build();
							    	window.animate(pursuitYoba, chaseAnimation);
								}
							}, 0.4f));
						}
					}, 0.4f));

			    	// labelFadeIn is only a template. Each label gets its own Animation built from
			    	// it rather than sharing one instance. Only the classic, deathmatch and arena
			    	// labels get a fade step here.
			    	Animation labelFadeIn = new Animation.Builder()
				   		.setEndOpacity(1f)
				   		.setTime(0.8f)
				   		.build();
			    	// Each call wraps the template in a new Animation, so each label tracks its
			    	// own progress.
			    	window.animate(classicLabel, new Animation(labelFadeIn));
					window.animate(classicDesc, new Animation(labelFadeIn));

			    	window.animate(deathmatchLabel, new Animation(labelFadeIn));
					window.animate(deathmatchDesc, new Animation(labelFadeIn));

			    	window.animate(arenaLabel, new Animation(labelFadeIn));
					window.animate(arenaDesc, new Animation(labelFadeIn));

					// peka starts in the same callback as the label fades, not inside the queued
					// tasks, so its slide runs alongside the cool task's wait.
					window.animate(peka, pekaAnimation);
				}
			})
		   	.build());
	}

	/**
	 * Fades the window to 0 over 0.8s. Only on completion does it hand gameScreen and processor to
	 * guideScript and then call setScreen, so both values are set before guideScreen is shown. The
	 * row handler builds both objects at tap time, before the fade starts.
	 */
	protected void changeScreen(final GameScreen gameScreen, final GameProcessor processor) {
		window.animate(window, new Animation.Builder()
            .setTime(0.8f)
            .setEndOpacity(0)
            .setAnimationCompleteListener(new OnAnimationCompleteListener() {

                @Override
                public void animationCompleted(Animation a) {
                    guideScript.setGameScreen(gameScreen);
                    guideScript.setProcessor(processor);
                    screen.setScreen(guideScreen);
                }
            })
			.build());
	}

	/**
	 * Increments page with no bound check of its own, then lets updatePage recompute both paging
	 * labels and slide to the new page.
	 */
	protected void nextPage() {
		page++;
		updatePage();
	}

	@Override
	public void onload() {
        // Starts invisible so that animate's fade-in from 0 is the first thing shown.
        window.setOpacity(0);
        // The guide script and screen are built and loaded here so that changeScreen only has to
        // configure them and switch.
        guideScript = new GuideScript();
        guideScreen = new ScriptedScreen(game, guideScript);
        screen.loadScreen(guideScreen, true);

        previousPage = newLabel();
        // Placeholder text that setTextValues replaces with "< " plus the bundle's prev value. The
        // label starts disabled because page starts at 0.
        previousPage.setText("< PREVIOUS");
        previousPage.setEnabled(false);
        previousPage.setColor(Color.BLACK);
        previousPage.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.BOTTOM);
        previousPage.setPosition(30, 110);
        // The base UITouchHandler runs first. The handler then pages back and returns true.
        previousPage.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
				super.onTouchDown(x, y);
				prevPage();
				return true;
			}
        });
        previousPage.setSize(27);
        window.addElement(previousPage);

        // Shares the (30,110) offset with previousPage. The right alignment versus previousPage's
        // left alignment puts the two labels on opposite sides.
        nextPage = newLabel();
        nextPage.setText("NEXT >");
        nextPage.setColor(Color.BLACK);
        nextPage.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.BOTTOM);
        nextPage.setPosition(30, 110);
        nextPage.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
				super.onTouchDown(x, y);
				nextPage();
				return true;
			}
        });
        nextPage.setSize(27);
        window.addElement(nextPage);
        
        head = newLabel();
        head.setColor(Color.BLACK);
        head.setPosition(0, 40);
        head.setSize(40);
        head.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.TOP);
        window.addElement(head);

        // rootGroup and its pages are 432 high, exactly three 144-high rows.
        rootGroup = new WindowGroup();
        rootGroup.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);
        rootGroup.setSize(-1, 432);
        rootGroup.setPosition(0, 0);
        rootGroup.setEventsEnabled(true);

        WindowGroup firstPage = new WindowGroup();
        firstPage.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);
        firstPage.setSize(-1, 432);
        firstPage.setEventsEnabled(true);
        
        WindowGroup secondPage = new WindowGroup();
        secondPage.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);
        secondPage.setSize(-1, 432);
        // Placed at x 1000 only until onresize sets every page's x from the window width.
        secondPage.setPosition(1000, 0);
        // Returns false for touch-down, unlike the row handlers, which return true after acting.
        secondPage.setTouchDownHandler(new TouchHandler() {
			
			@Override
			public boolean onTouchDown(int x, int y) {
				return false;
			}
		});
        secondPage.setEventsEnabled(true);
        
        WindowGroup thirdPage = new WindowGroup();
        thirdPage.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);
        thirdPage.setSize(-1, 432);
        thirdPage.setPosition(1000, 0);
        thirdPage.setTouchDownHandler(new TouchHandler() {
			
			@Override
			public boolean onTouchDown(int x, int y) {
				return false;
			}
		});
        thirdPage.setEventsEnabled(true);
        
        // Pages are added in page order. onresize and updatePage index pages by their position in
        // rootGroup's element list, so index 0 must be firstPage.
        rootGroup.addElement(firstPage);
        rootGroup.addElement(secondPage);
        rootGroup.addElement(thirdPage);
        
        window.addElement(rootGroup);

        // Each row group is 144 high and centred. The y values 144, 0 and -144 stack three rows as
        // the top, middle and bottom of a 432-high page.
        WindowGroup classicGroup = new WindowGroup();
        classicGroup.setSize(-1, 144);
        classicGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        classicGroup.setPosition(0, 144);
        classicGroup.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
	            super.onTouchDown(x, y);
				// Each tap builds a new screen and processor. WaveGameProcessor is given 0.
				changeScreen(new GameScreen(game),
						new WaveGameProcessor(0));
				return true;
			}
        });

        WindowGroup deathmatchGroup = new WindowGroup();
        deathmatchGroup.setSize(-1, 144);
        deathmatchGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        // Evaluates to 0, the middle row. The bottom rows use middleRowY - 144 = -144.
        float middleRowY = 144 - 144;
        deathmatchGroup.setPosition(0, middleRowY);
        deathmatchGroup.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
	            super.onTouchDown(x, y);
				changeScreen(new GameScreen(game),
						new DeathmatchGameProcessor());
				return true;
			}
        });

        WindowGroup pursuitGroup = new WindowGroup();
        pursuitGroup.setSize(-1, 144);
        pursuitGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        pursuitGroup.setPosition(0, middleRowY - 144);
        pursuitGroup.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
	            super.onTouchDown(x, y);
				changeScreen(new GameScreen(game),
						new PursuitGameProcessor());
				return true;
			}
        });
        
        // The second page reuses the same three y slots: arena on top, hardcore in the middle,
        // duel at the bottom.
        WindowGroup arenaGroup = new WindowGroup();
        arenaGroup.setSize(-1, 144);
        arenaGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        arenaGroup.setPosition(0, 144);
        arenaGroup.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
	            super.onTouchDown(x, y);
				changeScreen(new ArenaGameScreen(game),
						new ArenaDefaultGameProcessor());
				return true;
			}
        });
        
        WindowGroup hardcoreGroup = new WindowGroup();
        hardcoreGroup.setSize(-1, 144);
        hardcoreGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        hardcoreGroup.setPosition(0, middleRowY);
        hardcoreGroup.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
	            super.onTouchDown(x, y);
				changeScreen(new GameScreen(game),
						new HardcoreGameProcessor());
				return true;
			}
        });
        
        // The duel row pairs SplitScreenGameScreen with a DeathmatchGameProcessor. Its bundle keys
        // still come from DUEL_NAME, not from the processor passed here.
        WindowGroup duelGroup = new WindowGroup();
        duelGroup.setSize(-1, 144);
        duelGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        duelGroup.setPosition(0, middleRowY - 144);
        duelGroup.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
	            super.onTouchDown(x, y);
				changeScreen(new SplitScreenGameScreen(game),
						new DeathmatchGameProcessor());
				return true;
			}
        });

        // zen is alone on the third page, in the top slot at y 144.
        WindowGroup zenGroup = new WindowGroup();
        zenGroup.setSize(-1, 144);
        zenGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        zenGroup.setPosition(0, 144);
        zenGroup.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
	            super.onTouchDown(x, y);
				changeScreen(new GameScreen(game),
						new ZenGameProcessor());
				return true;
			}
        });
        
        
        // classicBackground and deathmatchBackground are single Rectangle instances added to
        // several row groups. Classic, hardcore and pursuit share the first; deathmatch, duel,
        // arena and zen share the second.
        Rectangle classicBackground = newRectangle();
        classicBackground.setSize(-1, -2);
        classicBackground.setColor(new Color(0xffd200ff));

        classicLabel = newLabel();
        classicLabel.setColor(Color.BLACK);
        classicLabel.setSize(35);
        classicLabel.setPosition(40, 10);
        classicLabel.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        classicDesc = newLabel();
        classicDesc.setColor(Color.BLACK);
        classicDesc.setSize(17);
        classicDesc.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);
        // The x of 140 set here is replaced by 40 in onresize.
        classicDesc.setPosition(140, -20);

        // Starts at x -230, minus its own width, until animate slides it in. The mask's last
        // value, 144, equals the row height.
        peka = newImage("peka-big.png", 2);
        peka.setSize(230, 230);
        peka.setMaskEnabled(true);
        peka.setMask(0, 32, 230, 144);
        peka.setPosition(-230, 43);
        peka.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        monocle = newImage("lemonocle.png");
        monocle.setSize(182, 144);
        monocle.setPosition(0, 0);
        // Stays at opacity 0 until the chain started by peka's completion fades it in.
        monocle.setOpacity(0);
        
        leButthurt = newImage("lebutthurt.png");
        leButthurt.setSize(356, 100);
        leButthurt.setOpacity(0);
        leButthurt.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.BOTTOM);
        leButthurt.setPosition(0, 22);

        Rectangle deathmatchBackground = newRectangle();
        deathmatchBackground.setSize(-1, -2);
        deathmatchBackground.setColor(new Color(0xffde00ff));

        deathmatchLabel = newLabel();
        deathmatchLabel.setColor(Color.BLACK);
        deathmatchLabel.setSize(35);
        deathmatchLabel.setPosition(40, 10);
        deathmatchLabel.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        deathmatchDesc = newLabel();
        deathmatchDesc.setSize(17);
        deathmatchDesc.setColor(Color.BLACK);
        deathmatchDesc.setPosition(140, -20);
        deathmatchDesc.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        cool = newImage("cool.png");
        cool.setSize(210, 210);
        cool.setMaskEnabled(true);
        cool.setMask(0, 33, 165, 144);
        // Starts at -210, minus its width, until coolAnimation moves it to (-45,0).
        cool.setPosition(-210, 0);
        cool.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.BOTTOM);

        glass = newImage("expglass.png");
        glass.setSize(156, 63);
        glass.setMaskEnabled(true);
        glass.setMask(0, 0, 137, 63);
        glass.setOpacity(0);
        glass.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.BOTTOM);
        glass.setPosition(-19, 73);

        explosion = newImage("explosion.png");
        explosion.setSize(175, 175);
        explosion.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.BOTTOM);
        explosion.setPosition(143, 0);
        explosion.setMaskEnabled(true);
        explosion.setMask(0, 25, 175, 144);
        explosion.setOpacity(0);
        
        // Stays still on the hardcore row; animate never touches it.
        datButthurt = newImage("fuck-dat-butthurt-truecolor.png", 2);
        datButthurt.setSize(190, 190);
        datButthurt.setMaskEnabled(true);
        datButthurt.setMask(38, 12, 152, 144);
        datButthurt.setPosition(0, 22);
        datButthurt.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        butthurt = newImage("peka-butthurt-new.png", 2);
        butthurt.setSize(230, 230);
        butthurt.setMaskEnabled(true);
        butthurt.setMask(0, 32, 230, 144);
        butthurt.setPosition(90, 43);
        butthurt.setOpacity(0.2f);
        butthurt.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        hardcoreLabel = newLabel();
        hardcoreLabel.setColor(Color.BLACK);
        hardcoreLabel.setSize(35);
        hardcoreLabel.setPosition(40, 10);
        hardcoreLabel.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        hardcoreDesc = newLabel();
        hardcoreDesc.setColor(Color.BLACK);
        hardcoreDesc.setSize(17);
        hardcoreDesc.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);
        hardcoreDesc.setPosition(140, -20);

        duelYoba1 = newImage("peka-big.png", 2);
        duelYoba1.setSize(190, 190);
        duelYoba1.setMaskEnabled(true);
        duelYoba1.setMask(38, 12, 152, 144);
        duelYoba1.setPosition(0, 22);
        duelYoba1.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        duelYoba2 = newImage("peka-big.png", 2);
        duelYoba2.setSize(190, 190);
        duelYoba2.setMaskEnabled(true);
        duelYoba2.setMask(38, 12, 152, 144);
        // Rotated 180 and right-aligned with the four-argument alignment, facing duelYoba1 across
        // the row.
        duelYoba2.setRotation(180);
        duelYoba2.setPosition(95, -22);
        duelYoba2.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER, HorisontalAlignment.CENTER, VerticalAlignment.CENTER);

        duelLabel = newLabel();
        duelLabel.setColor(Color.BLACK);
        duelLabel.setSize(35);
        duelLabel.setPosition(0, 10);
        duelLabel.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);

        duelDesc = newLabel();
        duelDesc.setColor(Color.BLACK);
        duelDesc.setSize(17);
        duelDesc.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
        duelDesc.setPosition(0, -20);

        batya = newImage("batya.png", 2);
        batya.setSize(230, 230);
        batya.setMaskEnabled(true);
        batya.setMask(0, 32, 230, 144);
        batya.setPosition(-38, 43);
        batya.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        ehidniy = newImage("ehidniy.png", 2);
        ehidniy.setSize(230, 230);
        ehidniy.setMaskEnabled(true);
        ehidniy.setMask(0, 0, 230, 80);
        // Fixed at opacity 0.2 behind batya. Neither image is animated in animate.
        ehidniy.setOpacity(0.2f);
        ehidniy.setPosition(150, 0);
        ehidniy.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.BOTTOM);

        arenaLabel = newLabel();
        arenaLabel.setColor(Color.BLACK);
        arenaLabel.setSize(35);
        arenaLabel.setPosition(40, 10);
        arenaLabel.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        arenaDesc = newLabel();
        arenaDesc.setColor(Color.BLACK);
        arenaDesc.setSize(17);
        arenaDesc.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);
        arenaDesc.setPosition(140, -20);

        pursuitLabel = newLabel();
        pursuitLabel.setColor(Color.BLACK);
        pursuitLabel.setSize(35);
        pursuitLabel.setPosition(40, 10);
        pursuitLabel.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        pursuitDesc = newLabel();
        pursuitDesc.setColor(Color.BLACK);
        pursuitDesc.setSize(17);
        pursuitDesc.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);
        pursuitDesc.setPosition(140, -20);


        // Starts at -230 like peka, and slides to (-38,43) only at the end of the pursuit chase.
        hitry = newImage("peka-hitry.png", 2);
        hitry.setSize(230, 230);
        hitry.setMaskEnabled(true);
        hitry.setMask(0, 32, 230, 144);
        hitry.setPosition(-230, 43);
        hitry.setAlignment(HorisontalAlignment.LEFT, VerticalAlignment.CENTER);

        pursuitYoba = newImage("peka-big.png", 2);
        pursuitYoba.setSize(230, 230);
        pursuitYoba.setOpacity(0.2f);
        pursuitYoba.setMaskEnabled(true);
        pursuitYoba.setMask(0, 32, 230, 144);
        // At x 1200 it sits outside the row until the chase runs it across to -240.
        pursuitYoba.setPosition(1200, 43);
        pursuitYoba.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        pursuitYoba2 = newImage("peka-big.png", 2);
        // Stays disabled until the chase's completion listener enables both copies.
        pursuitYoba2.setEnabled(false);
        pursuitYoba2.setSize(230, 230);
        pursuitYoba2.setOpacity(0.1f);
        pursuitYoba2.setMaskEnabled(true);
        pursuitYoba2.setMask(0, 32, 230, 144);
        pursuitYoba2.setPosition(2, 43);
        pursuitYoba2.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        pursuitYoba3 = newImage("peka-big.png", 2);
        pursuitYoba3.setEnabled(false);
        pursuitYoba3.setSize(230, 230);
        pursuitYoba3.setOpacity(0.05f);
        pursuitYoba3.setMaskEnabled(true);
        pursuitYoba3.setMask(0, 32, 230, 144);
        pursuitYoba3.setPosition(42, 43);
        pursuitYoba3.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        zenLabel = newLabel();
        zenLabel.setColor(Color.BLACK);
        zenLabel.setSize(35);
        zenLabel.setPosition(40, 10);
        zenLabel.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);

        zenDesc = newLabel();
        zenDesc.setColor(Color.BLACK);
        zenDesc.setSize(17);
        zenDesc.setAlignment(HorisontalAlignment.RIGHT, VerticalAlignment.CENTER);
        zenDesc.setPosition(140, -20);

        
        // Every row adds its background first, then its images and labels.
        classicGroup.addElement(classicBackground);
        classicGroup.addElement(leButthurt);
        classicGroup.addElement(classicLabel);
        classicGroup.addElement(classicDesc);
        classicGroup.addElement(peka);
        classicGroup.addElement(monocle);

        deathmatchGroup.addElement(deathmatchBackground);
        deathmatchGroup.addElement(explosion);
        deathmatchGroup.addElement(deathmatchLabel);
        deathmatchGroup.addElement(deathmatchDesc);
        deathmatchGroup.addElement(cool);
        deathmatchGroup.addElement(glass);

        hardcoreGroup.addElement(classicBackground);
        hardcoreGroup.addElement(butthurt);
        hardcoreGroup.addElement(hardcoreLabel);
        hardcoreGroup.addElement(hardcoreDesc);
        hardcoreGroup.addElement(datButthurt);

        duelGroup.addElement(deathmatchBackground);
        duelGroup.addElement(duelYoba1);
        duelGroup.addElement(duelYoba2);
        duelGroup.addElement(duelLabel);
        duelGroup.addElement(duelDesc);

        arenaGroup.addElement(deathmatchBackground);
        arenaGroup.addElement(ehidniy);
        arenaGroup.addElement(arenaLabel);
        arenaGroup.addElement(arenaDesc);
        arenaGroup.addElement(batya);

        pursuitGroup.addElement(classicBackground);
        pursuitGroup.addElement(pursuitYoba);
        pursuitGroup.addElement(pursuitYoba2);
        pursuitGroup.addElement(pursuitYoba3);
        pursuitGroup.addElement(pursuitLabel);
        pursuitGroup.addElement(hitry);
        pursuitGroup.addElement(pursuitDesc);
        
        zenGroup.addElement(deathmatchBackground);
        zenGroup.addElement(zenLabel);
        zenGroup.addElement(zenDesc);

        window.addElement(head);
        // Rows join pages: firstPage holds classic, deathmatch and pursuit; secondPage holds
        // arena, duel and hardcore; thirdPage holds zen.
        firstPage.addElement(classicGroup);
        firstPage.addElement(deathmatchGroup);
        firstPage.addElement(pursuitGroup);
        secondPage.addElement(arenaGroup);
        secondPage.addElement(duelGroup);
        secondPage.addElement(hardcoreGroup);
        thirdPage.addElement(zenGroup);

        // Both touch handlers on the bottom pane return false.
        BottomPane bottomPane = new BottomPane(game.getAssetManager(), null, true);
        bottomPane.setup(screen, game);
        bottomPane.setTouchDownHandler(new UITouchHandler() {
			
			@Override
			public boolean onTouchUp(int x, int y) {
				return false;
			}
			
			@Override
			public boolean onTouchDown(int x, int y) {
				return false;
			}
		});
        bottomPane.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.BOTTOM);
        bottomPane.setSize(-1, 30);
        bottomPane.setPosition(0, 20);
        window.addElement(bottomPane);

        // Runs after all labels exist because it sets text on each one. animate runs last so that
        // every element it moves is already in place.
        setTextValues();

        animate();
	}

	@Override
	public void onresize() {
		// Resets six description x offsets from 140 to 40. duelDesc is not listed and keeps its
		// centred (0,-20).
		deathmatchDesc.setPosition(40, -20);
		hardcoreDesc.setPosition(40, -20);
		classicDesc.setPosition(40, -20);
		arenaDesc.setPosition(40, -20);
		pursuitDesc.setPosition(40, -20);
		zenDesc.setPosition(40, -20);
		// pages are laid out side by side, one window width each
		int i = 0;
		for (WindowElement e : rootGroup.getElements()) {
	        e.setPosition(i++ * window.getWidth(), 0);
	        e.setSize(window.getWidth(), e.getHeight());
		}
		rootGroup.setSize(rootGroup.getElements().size * window.getWidth(), rootGroup.getHeight());
	}

	@Override
	public void onshow() {
		
	}
	
	/**
	 * Mirror of nextPage: decrements page with no check and defers to updatePage.
	 */
	protected void prevPage(){
		page--;
		updatePage();
	}

	protected void setTextValues() {
        // Reads every visible string from the "values" bundle, overwriting the placeholder paging
        // texts set in onload.
        I18NBundle bundle = game.getBundle("values");
        head.setText(bundle.get(CHOOSE_MODE_TEXT));
        classicLabel.setText(bundle.get(String.format(NAME, CLASSIC_NAME)));
        classicDesc.setText(bundle.get(String.format(DESC, CLASSIC_NAME)));
        deathmatchLabel.setText(bundle.get(String.format(NAME, DM_NAME)));
        deathmatchDesc.setText(bundle.get(String.format(DESC, DM_NAME)));
        hardcoreLabel.setText(bundle.get(String.format(NAME, HC_NAME)));
        hardcoreDesc.setText(bundle.get(String.format(DESC, HC_NAME)));
        arenaLabel.setText(bundle.get(String.format(NAME, ARENA_NAME)));
        arenaDesc.setText(bundle.get(String.format(DESC, ARENA_NAME)));
        duelLabel.setText(bundle.get(String.format(NAME, DUEL_NAME)));
        duelDesc.setText(bundle.get(String.format(DESC, DUEL_NAME)));
        pursuitLabel.setText(bundle.get(String.format(NAME, PURSUIT_NAME)));
        pursuitDesc.setText(bundle.get(String.format(DESC, PURSUIT_NAME)));
        zenLabel.setText(bundle.get(String.format(NAME, ZEN_NAME)));
        zenDesc.setText(bundle.get(String.format(DESC, ZEN_NAME)));
        // The arrows are added in code, so the bundle values carry only the words.
        nextPage.setText(bundle.get(NEXT).concat(" >"));
        previousPage.setText("< ".concat(bundle.get(PREV)));
	}
	
	/**
	 * With three pages, page 2 disables nextPage (2 == 3 - 1) and enables previousPage, and page 0
	 * does the reverse. It then slides rootGroup over 0.5s; for example, an 800-wide window on
	 * page 1 targets x -800.
	 */
	protected void updatePage(){

        if(page == rootGroup.getElements().size - 1){
        	nextPage.setEnabled(false);
        }else{
        	nextPage.setEnabled(true);
        }

        if(page == 0){
        	previousPage.setEnabled(false);
        }else{
        	previousPage.setEnabled(true);
        }
        
        // The target x uses the window width at the time of the call.
        window.animate(rootGroup, new Animation.Builder()
		   .setEndPosition(new Vector2(-window.getWidth() * page, 0))
		   .setTime(0.5f)
		   .setFunction(Function.revertedParabolic)
		   .build());
        
	}

}
