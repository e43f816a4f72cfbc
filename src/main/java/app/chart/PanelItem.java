package app.chart;

public interface PanelItem {

    void onStart();
    void onEvent(final Object event);
}
