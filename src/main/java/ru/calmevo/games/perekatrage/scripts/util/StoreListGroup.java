/*
 * Builds one store entry for a yoba from a background rectangle, a name label, a price label, a
 * multi-line description and an image, laid out to the left or the right. The constructor reads
 * the localized texts and skin names from the two bundles. It then picks the available or the
 * locked look from yoba.getData().isAvailable(), adds the elements, and calls setUnlocked with the
 * stored unlock state. setUnlocked can be called again later to swap the price text, description
 * and skin between the public variants and the full ones. It relies on the bundle, texts, skins
 * and isAvailable that the constructor stored.
 */
package ru.calmevo.games.perekatrage.scripts.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.MissingResourceException;

import ru.calmevo.games.gdx.TexturePicker;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

@SuppressWarnings("unused")
public class StoreListGroup extends WindowGroup {
    /**
     * Suffixes appended to yoba.getName(), which DefaultYoba makes the class's simple name. For
     * UkraineYoba the name key is "UkraineYoba_name" and the skin key is "UkraineYoba_skin".
     */
    protected static final String YOBA_NAME = "_name";
    protected static final String YOBA_DESCRIPTION = "_desc";
    protected static final String YOBA_PUBLIC_DESCRIPTION = "_public_desc";
    protected static final String YOBA_SKIN = "_skin";
    protected static final String YOBA_PUBLIC_SKIN = "_public_skin";
    /**
     * Unlike the suffixes above, these two are complete keys looked up in the locale bundle.
     */
    protected static final String YOBA_UNLOCKED = "unlocked";
    protected static final String YOBA_LOCKED = "locked";
    String yobaSkin;
    /**
     * Stays null when the skin bundle has no _public_skin key for this yoba; every use then falls
     * back to yobaSkin.
     */
    String yobaPublicSkin;
    Yoba yoba;
    Rectangle rect;
    Label name;
    Label price;
    protected MultiLineLabel description;
    /**
     * Fixed at construction. setUnlocked swaps the image skin only when this is true, because
     * unavailable entries show the lock image instead.
     */
    boolean isAvailable = false;
    I18NBundle bundle;
    Image yobaImage;
    String yobaDescription;
    /**
     * Stays null when the _public_desc key is absent; setUnlocked then shows yobaDescription in
     * the locked state too.
     */
    String yobaPublicDescription;

    /**
     * alignLeft true lays the entry out to the left, false to the right. The name, description and
     * skin keys are required, because I18NBundle.get throws MissingResourceException when a key is
     * absent.
     */
    public StoreListGroup(Yoba yoba, AssetManager assetManager, I18NBundle skin, I18NBundle locale, boolean alignLeft) {
        this.bundle = locale;
        this.yoba = yoba;
        String yobaName = yoba.getName();
        String yobaHumanName = locale.get(yobaName + YOBA_NAME);
        // The public description and public skin are optional, so a missing key is swallowed and
        // the field stays null.
        try {
            yobaPublicDescription = locale.get(yobaName + YOBA_PUBLIC_DESCRIPTION);
        } catch (MissingResourceException ignore) {
        }
        yobaDescription = locale.get(yobaName + YOBA_DESCRIPTION);
        try {
            yobaPublicSkin = skin.get(yobaName + YOBA_PUBLIC_SKIN);
        } catch (MissingResourceException ignore) {
        }

        yobaSkin = skin.get(yobaName + YOBA_SKIN);

        WindowElement.HorisontalAlignment horizontalAlignment =
                alignLeft ? WindowElement.HorisontalAlignment.LEFT : WindowElement.HorisontalAlignment.RIGHT;

        rect = new Rectangle(assetManager);
        rect.setSize(-1, -2);

        name = new Label(yobaHumanName);
        name.setAlignment(horizontalAlignment, WindowElement.VerticalAlignment.CENTER);
        name.setSize(25);
        name.setColor(Color.BLACK);
        name.setSize(265, 0);
        name.setFitWidth(true);

        price = new Label("");
        price.setAlignment(horizontalAlignment, WindowElement.VerticalAlignment.CENTER);
        price.setSize(16);
        price.setColor(new Color(0, 0, 0, 0.45f));
        price.setSize(265, 0);
        price.setFitWidth(true);
        price.setPosition(211, 33);

        description = new MultiLineLabel(yobaDescription);
        description.setAlignment(horizontalAlignment, WindowElement.VerticalAlignment.CENTER);
        description.setSize(16);
        description.setColor(new Color(0, 0, 0, 0.45f));
        description.setSize(265, 0);
        // The text alignment inside the description follows the entry side: Align.left for left
        // entries, Align.right otherwise.
        description.setHorisontalTextAlignment(horizontalAlignment == WindowElement.HorisontalAlignment.LEFT
                ? Align.left
                : Align.right);
        description.setPosition(211, -31);

        isAvailable = yoba.getData().isAvailable();
        if (isAvailable) {
            // Left and right entries get different background colors, and the locked branch below
            // uses a second pair.
            rect.setColor(new Color(alignLeft ? 0xFFDE00FF : 0xFFD000FF));

            // Starts with the public skin when one exists. setUnlocked at the end of the
            // constructor replaces it with the full skin if the yoba is unlocked.
            yobaImage = new Image(assetManager, new TexturePicker.Pickable(yobaPublicSkin != null ? yobaPublicSkin : yobaSkin, true, 2));
            yobaImage.setMaskEnabled(true);
            yobaImage.setSize(210, 210);
            // Position and mask are mirrored by side. A left entry sits at x 0 with mask x 32, and
            // a right entry sits at x -32 with mask x 0, so both cut out the same 178 by 120 area.
            yobaImage.setPosition(horizontalAlignment == WindowElement.HorisontalAlignment.LEFT ? 0 : -32, 0);
            yobaImage.setMask(horizontalAlignment == WindowElement.HorisontalAlignment.LEFT ? 32 : 0, 44, 178, 120);
            yobaImage.setAlignment(horizontalAlignment, WindowElement.VerticalAlignment.BOTTOM);

            name.setPosition(210, 10);
        } else {
            // A locked entry shows the bundle's "locked" text in place of the yoba's name and
            // hides the price and description. Its name sits at y 0 rather than 10.
            name.setText(locale.get(YOBA_LOCKED));

            rect.setColor(new Color(alignLeft ? 0xCEBE00FF : 0xCCB000FF));
            description.setEnabled(false);
            price.setEnabled(false);

            // A locked entry shows an unmasked 70 by 70 lock image. Since isAvailable is false,
            // setUnlocked never replaces it.
            yobaImage = new Image(assetManager, new TexturePicker.Pickable("lock.png", true, 1));
            yobaImage.setSize(70, 70);
            yobaImage.setPosition(30, 5);
            yobaImage.setAlignment(horizontalAlignment, WindowElement.VerticalAlignment.CENTER);

            name.setPosition(210, 0);

        }

        this.addElement(rect);
        this.addElement(name);
        this.addElement(price);
        this.addElement(description);
        this.addElement(yobaImage);

        // Syncs with the stored state. This overwrites the empty price text and may replace the
        // description and skin set above.
        setUnlocked(yoba.getData().isUnlocked());
    }

    /**
     * When unlocked, shows the bundle's "unlocked" text as the price, the full description and, if
     * available, the full skin. Otherwise it shows the formatted price, e.g. 2000 becomes "2000
     * ¥", plus the public description and skin, each falling back to the full one when absent.
     */
    public void setUnlocked(boolean unlocked) {
        if (unlocked) {
            price.setText(bundle.get(YOBA_UNLOCKED));
            description.setText(yobaDescription);
            if (isAvailable) {
                System.out.println("ALL PICK");
                yobaImage.setPickable(new TexturePicker.Pickable(yobaSkin, true, 2));
            }
        } else {
            price.setText(String.format("%d ¥", yoba.getPrice()));
            description.setText(yobaPublicDescription != null ? yobaPublicDescription : yobaDescription);
            if (isAvailable) {
                yobaImage.setPickable(new TexturePicker.Pickable(yobaPublicSkin != null ? yobaPublicSkin : yobaSkin, true, 2));
            }
        }
    }
}
