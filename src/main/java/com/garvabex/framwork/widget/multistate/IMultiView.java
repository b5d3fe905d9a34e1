package com.garvabex.framwork.widget.multistate;

import android.view.View;

/**
 * Contract for one state view in a multi-state layout. createView builds it from a given view,
 * setDefaultConfig hands it shared tip and button settings, show and hide toggle it, and
 * setTextColor restyles its text.
 */
public interface IMultiView {

    void createView(View view);

    void setDefaultConfig(ViewConfig viewConfig);

    View getView();

    void show();

    void hide();

    void setTextColor(int color);

    /**
     * Holds tip and button resource ids and text colors. Every field is 0 until set, and
     * MultiStateConfig.Builder fills them all in build().
     */
    class ViewConfig {
        private int tipResId;
        private int tipTextColor;
        private int btnResId;
        private int btnTextColor;

        public int getTipResId() {
            return tipResId;
        }

        public void setTipResId(int tipResId) {
            this.tipResId = tipResId;
        }

        public int getTipTextColor() {
            return tipTextColor;
        }

        public void setTipTextColor(int tipTextColor) {
            this.tipTextColor = tipTextColor;
        }

        public int getBtnResId() {
            return btnResId;
        }

        public void setBtnResId(int btnResId) {
            this.btnResId = btnResId;
        }

        public int getBtnTextColor() {
            return btnTextColor;
        }

        public void setBtnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
        }
    }
}
