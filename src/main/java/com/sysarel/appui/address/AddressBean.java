package com.sysarel.appui.address;

import java.util.List;

/**
 * One province of the region.json tree read by AddressHelper: label (name), value (code) and its
 * cities, each with its areas.
 */
public class AddressBean {
    private String label;
    private String value;
    private List<CityBean> children;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public static class CityBean {
        private String label;
        private String value;
        private List<AreaBean> children;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public static class AreaBean {
            private String label;
            private String value;
            /** true while this area is the one chosen in the picker (AreaAdapter draws it green) */
            private boolean status;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
