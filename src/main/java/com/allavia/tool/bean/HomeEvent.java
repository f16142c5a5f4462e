package com.allavia.tool.bean;

public final class HomeEvent {
    private HomeEvent() {
    }

    /** Posted on "KEY_HOME" when the switch area is tapped (true) and once the switch is set (false). */
    public static final class HomeResetClick {
        private final boolean reset;

        public HomeResetClick(boolean reset) {
            this.reset = reset;
        }
    }
}
