// Stand-in for Rive's app.rive.runtime.kotlin.RiveAnimationView (rive-android, not served here).
// A plain View holding the boolean inputs set on its state machines; it renders nothing.
package app.rive.runtime.kotlin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RiveAnimationView extends View {
    private final Map<String, Boolean> booleanInputs = new HashMap<>();

    public RiveAnimationView(Context context) {
        this(context, null);
    }

    public RiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only stores the value; Rive's view updates the state machine.
     */
    public void setBooleanState(String stateMachineName, String inputName, boolean value) {
        booleanInputs.put(stateMachineName + "/" + inputName, value);
    }
}
