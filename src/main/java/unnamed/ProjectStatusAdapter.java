package unnamed;

import java.util.ArrayList;
import java.util.List;

import unnamed.Assignment.AssignmentStatus;
import unnamed.AssignmentNote.NoteType;

public class ProjectStatusAdapter extends SpinnerViewFactory {

    private NoteType selectedStatus;
    private WorkerMapModel context;

    private List<SpinnerEntry> statuses;

    @Override
    protected Object getItem(int position) {
        return getStatusAt(position);
    }

    public ProjectStatusAdapter(NoteType selection, WorkerMapModel context) {
        selectedStatus = selection;
        this.context = context;
    }

    @Override
    protected HideSelectedSpinnerAdapter createAdapter() {
        return new SpinnerItemAdapter(createStatuses());
    }

    private List<SpinnerEntry> createStatuses() {
        // The list is rebuilt on every createAdapter call. getItem, getStatusAt and
        // getDefaultPosition read it, so createAdapter must run before them.
        statuses = new ArrayList<>(2);
        statuses.add(new StatusItem(NoteType.TODO, context.getSymbol(AssignmentStatus.ASSIGNED)));
        statuses.add(new StatusItem(NoteType.COMPLETED, context.getSymbol(AssignmentStatus.COMPLETED)));

        return statuses;
    }

    @Override
    protected int getDefaultPosition() {
        return indexOf(selectedStatus);
    }

    protected NoteType getStatusAt(int position) {
        return ((StatusItem)statuses.get(position)).getStatus();
    }

    private int indexOf(NoteType status) {
        for (int i = 0; i < statuses.size(); ++i) {
            if (((StatusItem)statuses.get(i)).getStatus() == status) {
                return i;
            }
        }
        return 0;
    }
}
