// Small working replacement of the app runtime's modal dialogs: shows a dialog and runs the main
// message loop until it is answered, so that the caller gets the answer on its next line.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class Msgbox {
    public static boolean isDismissing;
    private static Dialog current;
    private static Integer answer;

    /** Shows the dialog and returns the answer that its listeners give through {@link #answer}. */
    public static int show(Dialog dialog) {
        Dialog outer = current;
        Integer outerAnswer = answer;
        current = dialog;
        answer = null;
        dialog.setOnDismissListener(d -> answer(d, DialogResponse.CANCEL));
        dialog.show();
        try {
            while (answer == null)
                dispatchNext();
            return answer;
        } finally {
            current = outer;
            answer = outerAnswer;
        }
    }

    /** Waits for the next message of this thread's queue and dispatches it. */
    public static void dispatchNext() {
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            Message m = (Message) next.invoke(Looper.myQueue());
            m.getTarget().dispatchMessage(m);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first answer of the dialog shown last counts; dismissing it afterwards does not change it. */
    public static void answer(Object dialog, int which) {
        if (dialog == current && answer == null)
            answer = which;
    }

    public static void dismiss(boolean closeAll) {
        if (current != null) {
            isDismissing = true;
            current.dismiss();
        }
    }
}
