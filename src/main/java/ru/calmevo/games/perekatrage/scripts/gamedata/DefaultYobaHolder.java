/*
 * Keeps a fixed, ordered list of yobas built once in the constructor and shared through a static
 * instance. Lookups by id or by name scan the list and return the first match or null. setup
 * applies a bitmask of unlocked ids, marking each yoba's data as unlocked and ready for spawning
 * or not, and linking the data back to this holder.
 */
package ru.calmevo.games.perekatrage.scripts.gamedata;

import java.util.ArrayList;
import java.util.List;

import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaHolder;
import ru.calmevo.games.perekatrage.yobas.AnonymousYoba;
import ru.calmevo.games.perekatrage.yobas.AnotherNuclearYoba;
import ru.calmevo.games.perekatrage.yobas.BatyaYoba;
import ru.calmevo.games.perekatrage.yobas.BitcoinYoba;
import ru.calmevo.games.perekatrage.yobas.CancelNyanYoba;
import ru.calmevo.games.perekatrage.yobas.DrakeYoba;
import ru.calmevo.games.perekatrage.yobas.EuropeanYoba;
import ru.calmevo.games.perekatrage.yobas.FreemasonYoba;
import ru.calmevo.games.perekatrage.yobas.GopnikYoba;
import ru.calmevo.games.perekatrage.yobas.JewYoba;
import ru.calmevo.games.perekatrage.yobas.LazyYoba;
import ru.calmevo.games.perekatrage.yobas.NewSecretYoba;
import ru.calmevo.games.perekatrage.yobas.NuclearYoba;
import ru.calmevo.games.perekatrage.yobas.NyanYoba;
import ru.calmevo.games.perekatrage.yobas.SecretYoba;
import ru.calmevo.games.perekatrage.yobas.StealthYoba;
import ru.calmevo.games.perekatrage.yobas.UkraineYoba;

public class DefaultYobaHolder implements YobaHolder {

    /**
     * Created eagerly when the class loads; the public constructor still allows separate instances
     * with their own lists.
     */
    protected static final DefaultYobaHolder INSTANCE = new DefaultYobaHolder();
    
    protected ArrayList<Yoba> yobas;
    
    public DefaultYobaHolder() {
        yobas = new ArrayList<Yoba>();
        // The order of these adds is the order getYobas returns.
        yobas.add(new UkraineYoba());
        yobas.add(new NyanYoba());
        yobas.add(new DrakeYoba());
        yobas.add(new FreemasonYoba());
        yobas.add(new BitcoinYoba());
        yobas.add(new EuropeanYoba());
        yobas.add(new AnonymousYoba());
        yobas.add(new GopnikYoba());
        yobas.add(new StealthYoba());
        yobas.add(new LazyYoba());
        yobas.add(new JewYoba());
        yobas.add(new BatyaYoba());
        yobas.add(new CancelNyanYoba());
        yobas.add(new SecretYoba());
        yobas.add(new AnotherNuclearYoba());
        yobas.add(new NuclearYoba());
        yobas.add(new NewSecretYoba());
    }

    public static DefaultYobaHolder getInstance() {
        return INSTANCE;
    }
    
    @Override
    public Yoba getYobaById(int id) {
        // A linear scan; with duplicate ids the earlier entry wins, and an unknown id returns
        // null.
        for (Yoba y : yobas) {
            if (y.getId() == id) {
                return y;
            }
        }
        return null;
    }

    @Override
    public Yoba getYobaByName(String name) {
        for (Yoba y : yobas) {
            // A null name matches nothing and returns null, because equals(null) is false.
            if (y.getName().equals(name)) {
                return y;
            }
        }
        return null;
    }

    @Override
    public List<Yoba> getYobas() {
        // Returns the holder's own list, so changes made by a caller show up in later lookups.
        return yobas;
    }
    
    // Each bit of the mask, indexed by yoba id, marks that yoba as unlocked
    public void setup(long mask) {
        // Each yoba's data is pointed back at this holder before its flags are set.
        for (Yoba y : yobas) {
            y.getData().setYobaHolder(this);
            boolean unlocked = false;
            // Example: id 3 with mask 8 (binary 1000) gives 1<<3 = 8, and 8 & 8 is non-zero, so
            // the yoba is unlocked. A long shift uses only the low six bits of the distance, so
            // each id needs to be within 0–63 to have its own bit.
            if (((1l << y.getId()) & mask) != 0) {
                unlocked = true;
            }
            y.getData().setUnlocked(unlocked);
            // Spawn readiness mirrors the unlock bit, so a mask of 0 clears both flags on every
            // yoba.
            y.getData().setReadyForSpawning(unlocked);
        }
    }
}
