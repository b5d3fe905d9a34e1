package com.garvabex.framwork.widget.multistate;

import com.garvabex.framwork.widget.multistate.IMultiView.ViewConfig;

/**
 * Bundles a ViewConfig with an optional loading view and an optional other-state view. Instances
 * can only be made through Builder, which collects tip and button resource ids and text colors and
 * packs them into a new ViewConfig in build(). The ViewConfig has no setter, while either view can
 * be replaced later.
 */
public class MultiStateConfig {

    private ViewConfig viewConfig;
    private ILoadingView loadingView;
    private IOtherView otherView;

    private MultiStateConfig(ViewConfig viewConfig, ILoadingView loadingView, IOtherView otherView) {
        this.viewConfig = viewConfig;
        this.loadingView = loadingView;
        this.otherView = otherView;
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    public ILoadingView getLoadingView() {
        return loadingView;
    }


    public void setLoadingView(ILoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public IOtherView getOtherView() {
        return otherView;
    }

    public void setOtherView(IOtherView otherView) {
        this.otherView = otherView;
    }


    /**
     * Unset ints stay 0 and unset views stay null. Each build() call creates a fresh ViewConfig
     * from the current values.
     */
    public static class Builder {

        private int tipResId;
        private int tipTextColor;
        private int btnResId;
        private int btnTextColor;
        private ILoadingView loadingView;
        private IOtherView otherView;

        public Builder setTipResId(int tipResId) {
            this.tipResId = tipResId;
            return this;
        }

        public Builder setTipTextColor(int tipTextColor) {
            this.tipTextColor = tipTextColor;
            return this;
        }

        public Builder setBtnResId(int btnResId) {
            this.btnResId = btnResId;
            return this;
        }

        public Builder setBtnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder setLoadingView(ILoadingView loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        public Builder setOtherView(IOtherView otherView) {
            this.otherView = otherView;
            return this;
        }

        public MultiStateConfig build() {
            //初始化一些可能用到默认配置
            IMultiView.ViewConfig viewConfig = new IMultiView.ViewConfig();
            viewConfig.setTipResId(tipResId);
            viewConfig.setTipTextColor(tipTextColor);
            viewConfig.setBtnResId(btnResId);
            viewConfig.setBtnTextColor(btnTextColor);

            // The view instances are passed through as given, so configs built from the same
            // Builder share them.
            return new MultiStateConfig(viewConfig, loadingView, otherView);
        }
    }
}
