/*
 * Sorts containers by ascending getViewLevel, so lower levels come first. Equal levels compare as
 * 0.
 */
package com.garvabex.player.extend.container;

import com.garvabex.player.extend.container.ui.BaseContainer;

import java.util.Comparator;

public class ContainerComparator implements Comparator<BaseContainer> {

    @Override
    public int compare(BaseContainer o1, BaseContainer o2) {
        int o1Weight = o1.getViewLevel();
        int o2Weight = o2.getViewLevel();
        return o1Weight < o2Weight ? -1 : (o1Weight == o2Weight ? 0 : 1);
    }
}
