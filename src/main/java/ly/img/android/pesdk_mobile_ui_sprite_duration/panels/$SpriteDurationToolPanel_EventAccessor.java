/*
 * Routes named events to a SpriteDurationToolPanel instance. The handlers are held in three maps,
 * split by how the caller runs them: synchronously, on the main thread, or on a worker thread.
 * When sprite times, trim times or the video composition change, the panel's
 * onSettingsChangedEvents runs after a 100 ms delay scheduled through the caller. Video start and
 * stop call onPlayStateChanged directly. History and play-state events refresh the menu through
 * onMenuChanged with the caller's HistoryState model. The init call replays these reactions once,
 * for whichever matching events the caller reports through hasInitCall.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $SpriteDurationToolPanel_EventAccessor implements EventAccessorInterface {

    /**
     * Returns the static map shared by every instance of this accessor, not a per-instance map.
     */
    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return  synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }

    /**
     * Shared target for every setTimeOut below. It casts the raw object back to the panel and asks
     * it to re-read the changed settings.
     */
    private static final EventSetInterface.TimeOutCallback onSettingsChangedEvents =
            (caller, rawObject) -> {
                SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                object.onSettingsChangedEvents();
            };

    /**
     * Keys are "Class.EVENT" strings, and a TreeMap keeps them in sorted order. Each value casts
     * rawObject to the panel, so the caller must pass a SpriteDurationToolPanel.
     */
    private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    static {
            synchronyCalls.put("SpriteLayer.END_TIME",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       // When isRevert is true the event is dropped and no timeout is scheduled.
                       // The same check guards all six settings events in this map.
                       if (isRevert) {
                            return;
                        }

                        // The caller runs the refresh after 100 ms instead of calling it inline.
                        // All six settings events use this delay and the shared callback.
                        caller.setTimeOut(100, object, onSettingsChangedEvents);
                    }
            );
            synchronyCalls.put("SpriteLayer.START_TIME",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       if (isRevert) {
                            return;
                        }

                        caller.setTimeOut(100, object, onSettingsChangedEvents);
                    }
            );
            synchronyCalls.put("TrimSettings.END_TIME",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       if (isRevert) {
                            return;
                        }

                        caller.setTimeOut(100, object, onSettingsChangedEvents);
                    }
            );
            synchronyCalls.put("TrimSettings.START_TIME",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       if (isRevert) {
                            return;
                        }

                        caller.setTimeOut(100, object, onSettingsChangedEvents);
                    }
            );
            synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       if (isRevert) {
                            return;
                        }

                        caller.setTimeOut(100, object, onSettingsChangedEvents);
                    }
            );
            synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       if (isRevert) {
                            return;
                        }

                        caller.setTimeOut(100, object, onSettingsChangedEvents);
                    }
            );
            // Play-state events ignore isRevert and update the panel at once. The same two events
            // also have main-thread entries that refresh the menu.
            synchronyCalls.put("VideoState.VIDEO_START",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       object.onPlayStateChanged();
                    }
            );
            synchronyCalls.put("VideoState.VIDEO_STOP",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       object.onPlayStateChanged();
                    }
            );

    }
    private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    static {
            // Each main-thread handler fetches HistoryState from the caller at dispatch time, so
            // onMenuChanged receives the current history model.
            mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       object.onMenuChanged(caller.getStateModel(HistoryState.class));
                    }
            );
            mainThreadCalls.put("HistoryState.REDO",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       object.onMenuChanged(caller.getStateModel(HistoryState.class));
                    }
            );
            mainThreadCalls.put("HistoryState.UNDO",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       object.onMenuChanged(caller.getStateModel(HistoryState.class));
                    }
            );
            mainThreadCalls.put("VideoState.VIDEO_START",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       object.onMenuChanged(caller.getStateModel(HistoryState.class));
                    }
            );
            mainThreadCalls.put("VideoState.VIDEO_STOP",
                    (caller, rawObject, isRevert) -> {
                        SpriteDurationToolPanel object = (SpriteDurationToolPanel) rawObject;
                       object.onMenuChanged(caller.getStateModel(HistoryState.class));
                    }
            );

    }
    /**
     * Nothing is ever added, so getWorkerThreadCalls returns an empty map.
     */
    private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();
    /**
     * Runs once at registration. For each group of events the caller reports through hasInitCall,
     * it applies the same reaction the event handlers would.
     */
    private static Call initCall =
            (caller, rawObject, isRevert) -> {
                SpriteDurationToolPanel panel = (SpriteDurationToolPanel) rawObject;
                // Runs on whatever thread invokes the init call, matching the synchronous dispatch
                // of these events.
                if (caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP")) {
                    panel.onPlayStateChanged();
                }

                // Either video event also triggers a menu refresh, because both VideoState events
                // appear in mainThreadCalls.
                if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED") || caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP")) {
            // The menu refresh is posted to the main thread, just as mainThreadCalls would
            // dispatch it.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    panel.onMenuChanged(caller.getStateModel(HistoryState.class));
                }
            });
                }
            };
}
