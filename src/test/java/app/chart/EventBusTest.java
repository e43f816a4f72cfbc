package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

    final List<String> heard = new ArrayList<String>();

    ChangeHandler hear(final String name) {
        return new ChangeHandler() {
            @Override
            public void handle() {
                heard.add(name);
            }
        };
    }

    @Test
    public void handlersRunInTurnAndRegistrationsDuringADispatchWaitForItsEnd() {
        final EventBus bus = new EventBus();
        bus.subscribe(ChangeEvent.type, new ChangeHandler() {
            boolean first = true;

            @Override
            public void handle() {
                heard.add("a");
                if (first) {
                    first = false;
                    bus.subscribe(ChangeEvent.type, hear("late"));
                    bus.post(new ActionEvent());
                }
            }
        });
        bus.subscribe(ActionEvent.type, new ChartPresenter() {
            @Override
            public void handle() {
                heard.add("nested");
                bus.subscribe(ChangeEvent.type, hear("nested late"));
            }
        });
        bus.subscribe(ChangeEvent.type, new ChangeHandler() {
            @Override
            public void handle() {
                heard.add("b");
                throw new IllegalStateException("a failing handler does not stop the others");
            }
        });
        bus.subscribe(ChangeEvent.type, hear("c"));

        ChangeEvent event = new ChangeEvent();
        bus.post(event);
        assertEquals(Arrays.asList("a", "nested", "b", "c"), heard);

        heard.clear();
        bus.post(event);
        assertEquals(Arrays.asList("a", "b", "c", "late", "nested late"), heard);
    }

    @Test
    public void aReversedManagerDispatchesLastRegisteredFirst() {
        HandlerManager manager = new HandlerManager(true);
        manager.register(ChangeEvent.type, null, hear("first"));
        manager.register(ChangeEvent.type, null, hear("second"));
        manager.dispatch(new ChangeEvent());
        assertEquals(Arrays.asList("second", "first"), heard);
    }
}
