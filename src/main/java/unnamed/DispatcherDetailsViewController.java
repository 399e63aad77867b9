package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.workforce.R;
import com.esri.workforce.views.AccountImageView;

/**
 * Controller for the interactions with a dispatcher.
 */
public class DispatcherDetailsViewController extends BaseController {

    // Listener to send the dispatcher action to
    private Listener listener;

    // Dispatcher to operate on
    private UserItem dispatcher;

    /**
     * Constructs an instance.
     *
     * @param dispatcher Dispatcher to operate on
     */
    public DispatcherDetailsViewController(UserItem dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Sets the listener to send the dispatcher action to.
     *
     * @param listener Listener to send the dispatcher action to
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(ViewGroup parent, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, the parent supplies layout parameters, but the view is returned
        // unattached.
        View itemView = inflater.inflate(R.layout.dispatcher_details_view_controller, parent, false);

        // The call and text icons only forward an Action. What actually happens is up to the
        // listener.
        itemView.findViewById(R.id.dispatcher_details_call_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(Action.CALL);
            }
        });
        itemView.findViewById(R.id.dispatcher_details_text_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(Action.TEXT);
            }
        });

        TextView nameTextView = (TextView) itemView.findViewById(R.id.dispatcher_name_textView);
        // The name is read once, when the view is created. Later changes to the dispatcher are not
        // shown.
        nameTextView.setText(dispatcher.getDisplayName());

        AccountImageView userImageView = (AccountImageView) itemView.findViewById(R.id.dispatcher_imageView);
        userImageView.setUsername(dispatcher.getUsername());
        userImageView.setStrokeColor(R.color.eaf_black);

        return itemView;
    }

    /**
     * Dispatches an action to the listener.
     *
     * @param action Action to dispatch
     */
    private void dispatchAction(Action action) {
        // Taps made before a listener is set are dropped.
        if (listener != null) {
            listener.onAction(dispatcher, action);
        }
    }


    /**
     * Actions that can be dispatched.
     */
    public enum Action {
        CALL,
        TEXT
    }

    /**
     * Listener to push events to.
     */
    public interface Listener {

        /**
         * Notifies the listener that an action has been selected.
         *
         * @param dispatcher Dispatcher to perform the action on
         * @param type       Action to perform
         */
        void onAction(UserItem dispatcher, Action type);
    }
}
