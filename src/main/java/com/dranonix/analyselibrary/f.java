package com.dranonix.analyselibrary;

/**
 * The analytics store's tables.
 */
public class f {

    public enum a {
        EVENTS("events");

        private final String name;

        a(String name) {
            this.name = name;
        }

        /**
         * The table's name.
         */
        public String a() {
            return name;
        }
    }
}
