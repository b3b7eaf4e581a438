package oms.mmc.fortunetelling.independent.elrevan.Bean;

/**
 * An online-config entry (Gson target): on/off, its picture or text, the time window
 * ("yyyy-MM-dd HH:mm:ss") and the action a tap runs with its content.
 */
public class ElrevanOnlineControlBean {
    private boolean isOpen;
    private String imageUrl;
    private String textValue;
    private String startTime;
    private String endTime;
    private String action;
    private String actionContent;

    public boolean isOpen() {
        return isOpen;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTextValue() {
        return textValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAction() {
        return action;
    }

    public String getActionContent() {
        return actionContent;
    }
}
