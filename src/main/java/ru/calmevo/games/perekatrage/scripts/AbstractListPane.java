/*
 * Splits a list into pages of fixed-height rows and stacks every page as a child group of one
 * shared pane, which subclasses later slide or reposition. The subclass builds each row through
 * getListElement, and page switching and the layout after a resize are left to the abstract
 * setPage and setupAfterResizing.
 */
package ru.calmevo.games.perekatrage.scripts;

import java.util.List;

import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;

public abstract class AbstractListPane extends FakeScreenScript {

    protected int currentPage = 0;
    protected int pagesNum = 0;
    /**
     * elementsOnPage, height and touchOnElementsEnabled are read only when initializeWithList
     * runs, so a subclass must change them before that call.
     */
    protected int elementsOnPage = 5;
    protected float height = 200.0f;
    protected boolean touchOnElementsEnabled = false;

    protected abstract WindowElement getListElement(Object object);

    protected WindowGroup initializeWithList(List list) {

        // The float cast stops the division from truncating: 12 items at 5 per page give ceil(2.4)
        // = 3 pages, and an empty list still yields one empty page.
        pagesNum = (int) Math.max(Math.ceil((float) list.size() / elementsOnPage), 1);

        WindowGroup sharedPane = new WindowGroup();
        sharedPane.setSize(-1, height * elementsOnPage);

        if (touchOnElementsEnabled) {
            sharedPane.setTouchDownHandler(new TouchHandler());
        }

        for (int i = 0; i < pagesNum; i++) {

            WindowGroup pageGroup = new WindowGroup();
            pageGroup.setSize(-1, height * elementsOnPage);

            if (touchOnElementsEnabled) {
                pageGroup.setTouchDownHandler(new TouchHandler());
            }

            for (int j = 0; j < elementsOnPage; j++) {

                // Rows are taken in list order; in the 12-item example, page i = 2 gets indices 10
                // and 11 and stops at 12.
                int index = elementsOnPage * i + j;
                if (index >= list.size()) {
                    break;
                }

                WindowElement element = getListElement(list.get(index));
                element.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
                element.setPosition(0, height * j);
                element.setSize(-1, height);

                pageGroup.addElement(element);
            }

            sharedPane.addElement(pageGroup);
        }

        return sharedPane;
    }

    protected abstract void setPage(int page);

    protected abstract void setupAfterResizing();
}
