/*
 * Shows a paged list as a modal popup: a dimmed backdrop that closes the screen when touched, a
 * header with a title and left/right arrows, and the pages from initializeWithList laid side by
 * side one window width apart. onload builds this tree and starts the backdrop fade, whose
 * completion slides the header and then the first page in from the left. onresize widens every
 * page to the window and repositions them, and setPage slides the whole pane so the chosen page
 * sits at x = 0. A subclass must call initializeWithList before super.onload, because onload
 * places elementsPane.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.List;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public abstract class AbstractListScript extends AbstractListPane {

    protected static final String CLOSE = "close";
    protected Label label;
    protected Label close;
    protected Label leftButton;
    protected Label rightButton;
    protected WindowGroup elementsPane;
    protected WindowGroup headGroup;
    protected WindowGroup rootGroup;
    protected Rectangle backgroundRectangle;
    /**
     * Stays false until the first layout pass, which is the pass that parks the header and first
     * page off screen for the entry animation.
     */
    protected boolean wasShown = false;

    protected abstract void setLabelText();

    /**
     * Fades the backdrop to 0.3 opacity over half a second, and only then starts the header and
     * list entry, so the list appears after the dimming.
     */
    protected void animateBackground() {
        Animation backgroundAppearing = new Animation.Builder()
                .setTime(0.5f)
                .setEndOpacity(0.3f)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        setupOnShowing();
                    }
                })
                .build();
        window.animate(backgroundRectangle, backgroundAppearing);
    }

    @Override
    protected WindowGroup initializeWithList(List list) {
        // Keeps the built pane in elementsPane so that setPage, resizing and the entry animation
        // can move and resize the pages.
        return elementsPane = super.initializeWithList(list);
    }

    @Override
    public void onload() {
        backgroundRectangle = newRectangle();
        backgroundRectangle.setColor(Color.BLACK);
        backgroundRectangle.setOpacity(0f);
        backgroundRectangle.setSize(-1, -2);
        // Any touch that reaches the backdrop fades the entire window out over 0.5 s, returns true
        // to claim the touch, and pops this screen once the fade ends.
        backgroundRectangle.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                Animation backgroundDisappearing = new Animation.Builder()
                        .setTime(0.5f)
                        .setEndOpacity(0f)
                        .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                            @Override
                            public void animationCompleted(Animation animation) {
                                screen.getAccessor().popScreen();
                            }
                        })
                        .build();
                window.animate(window, backgroundDisappearing);
                return true;
            }
        });
        window.addElement(backgroundRectangle);



        close = newLabel();
        close.setText(game.getBundle("values").get(CLOSE));
        close.setSize(25);
        close.setOpacity(0.4f);
        close.setColor(Color.BLACK);
        close.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        close.setPosition(0, 15);

        window.addElement(close);

        rootGroup = new WindowGroup();

        // Holds the page area (height × elementsOnPage) plus the 100-unit header; with the
        // defaults of 200 × 5 that is 1100.
        rootGroup.setSize(-1, height * elementsOnPage + 100);
        rootGroup.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        rootGroup.setPosition(0, 0);
        // The root and header handlers both return false for down and up, so neither group claims
        // touches itself.
        rootGroup.setTouchDownHandler(new TouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                System.out.println("GOT ZHE");
                return false;
            }

            @Override
            public boolean onTouchUp(int x, int y) {
                return false;
            }
        });

        headGroup = new WindowGroup();
        headGroup.setSize(-1, 100);
        headGroup.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        // The header starts far to the left and gets its real start, minus one window width, in
        // setupAfterResizing.
        headGroup.setPosition(-1000, 0);
        headGroup.setShouldStopPropagation(true);
        headGroup.setTouchDownHandler(new TouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                System.out.println("GOT ZHE2");
                return false;
            }

            @Override
            public boolean onTouchUp(int x, int y) {
                return false;
            }
        });

        Rectangle rectangle = newRectangle();
        rectangle.setColor(Color.BLACK);
        rectangle.setSize(-1, -2);

        // Started before the header and labels exist; its completion callback reads them only
        // after the fade ends, by which time onload has built them.
        animateBackground();

        label = newLabel();
        label.setSize(30);
        label.setColor(Color.WHITE);
        label.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        // Called after label is created, so an override can set its text; anything the override
        // reads must be ready before super.onload.
        setLabelText();

        leftButton = newLabel();
        leftButton.setSize(40);
        leftButton.setColor(Color.WHITE);
        leftButton.setText("<");
        leftButton.setOpacity(0.0f);
        leftButton.setTouchPadding(3);
        leftButton.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        leftButton.setPosition(30, 0);
        // Arrows start transparent, and their handlers act only while opacity is above zero, so
        // hiding an arrow in setPage also disables it; this keeps currentPage within 0 … pagesNum
        // − 1.
        leftButton.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                if (leftButton.getOpacity() > 0.0f) {
                    super.onTouchDown(x, y);
                    setPage(currentPage - 1);
                    return true;
                }
                return false;
            }
        });

        rightButton = newLabel();
        rightButton.setSize(40);
        rightButton.setColor(Color.WHITE);
        rightButton.setText(">");
        rightButton.setOpacity(0.0f);
        rightButton.setTouchPadding(3);
        rightButton.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        rightButton.setPosition(30, 0);
        rightButton.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                if (rightButton.getOpacity() > 0.0f) {
                    super.onTouchDown(x, y);
                    setPage(currentPage + 1);
                    return true;
                }
                return false;
            }
        });

        headGroup.addElement(rectangle);
        headGroup.addElement(label);
        headGroup.addElement(leftButton);
        headGroup.addElement(rightButton);

        // elementsPane must already exist here, which is why initializeWithList has to run first.
        elementsPane.setPosition(0, 0);

        rootGroup.addElement(headGroup);
        rootGroup.addElement(elementsPane);

        window.addElement(rootGroup);
    }

    @Override
    public void onresize() {
        updateElementsSize();
    }

    @Override
    public void onshow() {
        setPage(0);
    }

    @Override
    protected void setPage(int page) {
        // Both arrows are shown and then hidden at the ends: with 3 pages, page 0 hides the left
        // arrow, page 2 hides the right one, and a single-page list hides both.
        currentPage = page;

        leftButton.setOpacity(1);
        rightButton.setOpacity(1);

        if (page == 0) {
            leftButton.setOpacity(0);
        }
        if (page + 1 == pagesNum) {
            rightButton.setOpacity(0);
        }

        // The pane slides to minus page × window width; at width 720, page 2 ends at x = −1440,
        // which brings the page placed at 1440 into view.
        Animation pageAnimation = new Animation.Builder()
                .setEndPosition(new Vector2(page * -window.getWidth(), 0))
                .setTime(0.5f)
                .setFunction(Function.revertedParabolic)
                .build();
        window.animate(elementsPane, pageAnimation);
    }


    @Override
    protected void setupAfterResizing() {

        // The pane is made wide enough for all pages side by side, with page i placed at i ×
        // window width.
        elementsPane.setSize(window.getWidth() * pagesNum, elementsPane.getHeight());

        SnapshotArray<WindowElement> elements = elementsPane.getElements();

        for (int i = 0; i < elements.size; i++) {
            WindowElement element = elements.get(i);

            // On the first pass only, the first page and the header go one window width to the
            // left so setupOnShowing can slide them in; later passes put page 0 at x = 0.
            if (!wasShown && i == 0) {
                headGroup.setPosition(-window.getWidth(), 0);
                element.setPosition(-window.getWidth(), 0);
                continue;
            }

            element.setPosition(window.getWidth() * i, 0);
        }

        wasShown = true;
    }

    protected void setupOnShowing() {
        // Page 0 always exists, because initializeWithList creates at least one page even for an
        // empty list.
        final WindowElement elementsGroup = elementsPane.getElements().get(0);

        // The header slides to the origin over 0.7 s, and only after it finishes does the first
        // page slide in the same way.
        Animation appearingAnimation = new Animation.Builder()
                .setEndPosition(new Vector2(0, 0))
                .setFunction(Function.revertedParabolic)
                .setTime(0.7f)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        Animation elementAnimation = new Animation.Builder()
                                .setEndPosition(new Vector2(0, 0))
                                .setFunction(Function.revertedParabolic)
                                .setTime(0.7f)
                                .build();
                        window.animate(elementsGroup, elementAnimation);
                    }
                })
                .build();
        window.animate(headGroup, appearingAnimation);
    }

    /**
     * Stretches each page group to the window width and keeps its height, then recomputes
     * positions from that width.
     */
    protected void updateElementsSize() {
        SnapshotArray<WindowElement> elements = elementsPane.getElements();

        for (int i = 0; i < elements.size; i++) {
            WindowElement element = elements.get(i);
            element.setSize(window.getWidth(), element.getHeight());
        }

        setupAfterResizing();
    }
}
