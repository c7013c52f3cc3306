/*
 * Holds the start block as a tree of small serializable beans: About, Display to Style to Theme
 * and Weather, Config to Domain, Launch to Ad, and Supersetting. Every nested type is a static
 * class that implements Serializable with its own serialVersionUID, so the whole tree can be
 * written out with its parent; adding a member whose type is not serializable would make that
 * write throw NotSerializableException. Each level is null until set, so readers must walk it with
 * null checks: getDisplay().getStyle().getTheme().getColor() throws NullPointerException if
 * display was never set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The "start" block of the start data: about texts, display style, server config, launch posters
 * and the super setting. Cached to a file as part of StartEntity.
 */
public class SplashStartEntity implements Serializable {
    /**
     * Java serialization compares this value when reading, so changing it makes an already cached
     * copy unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each of the five sections may be absent and then stays null.
     */
    private About about;
    private Display display;
    private Config config;
    private Launch launch;
    private Supersetting supersetting;

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Launch getLaunch() {
        return launch;
    }

    public void setLaunch(Launch launch) {
        this.launch = launch;
    }

    public Supersetting getSupersetting() {
        return supersetting;
    }

    public void setSupersetting(Supersetting supersetting) {
        this.supersetting = supersetting;
    }

    /**
     * Agreement, privacy policy and account-destroy notice texts; updated in place by the home screens.
     */
    public static class About implements Serializable {
        /**
         * A nested class needs its own serialVersionUID; the outer class's value does not cover
         * it.
         */
        private static final long serialVersionUID = 1L;

        private String agreement;
        private String privacy_policy;
        /**
         * A plain int, so it reads 0 when never set, which cannot be told apart from a real
         * version 0.
         */
        private int agreement_version;
        /**
         * Text of the account-destroy notice; it is null when not set, like the other texts.
         */
        private String destroy_notice;

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public int getAgreement_version() {
            return agreement_version;
        }

        public void setAgreement_version(int agreement_version) {
            this.agreement_version = agreement_version;
        }

        public String getDestroy_notice() {
            return destroy_notice;
        }

        public void setDestroy_notice(String destroy_notice) {
            this.destroy_notice = destroy_notice;
        }
    }

    /**
     * Display settings.
     */
    public static class Display implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The only level between Display and Style; it is null when the display has no style.
         */
        private Style style;

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }
    }

    /**
     * Style settings: the home template (1-5), the theme and the weather page.
     */
    public static class Style implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Stored as given: the 1-5 range is not enforced here, and an unset value reads as 0,
         * which lies outside that range.
         */
        private int template;
        /**
         * Theme and weather are separate beans, and either one may be null while the template is
         * set.
         */
        private Theme theme;
        private Weather weather;

        public int getTemplate() {
            return template;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public Theme getTheme() {
            return theme;
        }

        public void setTheme(Theme theme) {
            this.theme = theme;
        }

        public Weather getWeather() {
            return weather;
        }

        public void setWeather(Weather weather) {
            this.weather = weather;
        }
    }

    /**
     * Home theme: colour ("#rrggbb") and top bar background.
     */
    public static class Theme implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Text such as "#rrggbb"; parsing is left to the caller, which must handle null or a
         * malformed value.
         */
        private String color;
        private String top_nav_bg_url;
        /**
         * Logo image url; null when not set. Its accessors come first, but declaration order
         * changes nothing here.
         */
        private String logo;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTop_nav_bg_url() {
            return top_nav_bg_url;
        }

        public void setTop_nav_bg_url(String top_nav_bg_url) {
            this.top_nav_bg_url = top_nav_bg_url;
        }
    }

    /**
     * Weather page style.
     */
    public static class Weather implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Image url for the weather page background; null when unset.
         */
        private String bgimage;

        public String getBgimage() {
            return bgimage;
        }

        public void setBgimage(String bgimage) {
            this.bgimage = bgimage;
        }
    }

    /**
     * Server configuration.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The only nested level, so the site url is reached as getConfig().getDomain().getUrl(),
         * with each step possibly null.
         */
        private Domain domain;

        public Domain getDomain() {
            return domain;
        }

        public void setDomain(Domain domain) {
            this.domain = domain;
        }
    }

    /**
     * Site domains: the api/site url and the wap url.
     */
    public static class Domain implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The api and site base url; nothing here checks its format or a trailing slash.
         */
        private String url;
        /**
         * Held separately from url; nothing here derives one from the other.
         */
        private String wapurl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWapurl() {
            return wapurl;
        }

        public void setWapurl(String wapurl) {
            this.wapurl = wapurl;
        }
    }

    /**
     * Site-wide settings.
     */
    public static class Supersetting implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The only site-wide setting held; null when not sent.
         */
        private String shortname;

        public String getShortname() {
            return shortname;
        }

        public void setShortname(String shortname) {
            this.shortname = shortname;
        }
    }

    /**
     * Launch screen: the current ad and the poster list one is picked from.
     */
    public static class Launch implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The ad chosen for display; nothing here links it to an entry of poster, so it may match
         * none of them.
         */
        private Ad ad;
        /**
         * The candidates to choose from; how one is picked is up to the caller, and the list may
         * be null or empty.
         */
        private List<Ad> poster;

        public Ad getAd() {
            return ad;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

        public List<Ad> getPoster() {
            return poster;
        }

        public void setPoster(List<Ad> poster) {
            this.poster = poster;
        }

        /**
         * One launch poster. time is the countdown in seconds; is_skip 1 shows the skip button.
         */
        public static class Ad implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * A primitive boolean, so it reads false when unset.
             */
            private boolean state;
            /**
             * image and raw_image are stored separately, and nothing here derives one from the
             * other.
             */
            private String image;
            private String raw_image;
            /**
             * Defaults to 0 if unset, so a caller that runs it as a countdown starts already
             * finished.
             */
            private int time;
            /**
             * An int flag, not a boolean: only the value 1 shows the skip button, and nothing here
             * rejects other values.
             */
            private int is_skip;
            private boolean has_ident;
            /**
             * The three int ids all read 0 when unset, so an unset id cannot be told apart from an
             * id of 0.
             */
            private int poster_id;
            private int contentid;
            private int appid;
            /**
             * Link string; it may be null.
             */
            private String url;
            private String title;

            public boolean isState() {
                return state;
            }

            public void setState(boolean state) {
                this.state = state;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getRaw_image() {
                return raw_image;
            }

            public void setRaw_image(String raw_image) {
                this.raw_image = raw_image;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public boolean isHas_ident() {
                return has_ident;
            }

            public void setHas_ident(boolean has_ident) {
                this.has_ident = has_ident;
            }

            public int getPoster_id() {
                return poster_id;
            }

            public void setPoster_id(int poster_id) {
                this.poster_id = poster_id;
            }

            public int getContentid() {
                return contentid;
            }

            public void setContentid(int contentid) {
                this.contentid = contentid;
            }

            public int getAppid() {
                return appid;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
