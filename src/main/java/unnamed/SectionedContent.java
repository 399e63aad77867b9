package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.mapping.GeoElement;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Represents content that can be organized into sections.
 */
public class SectionedContent {
    private static final String TAG = SectionedContent.class.getSimpleName();
    private static final int INVALID_INDEX = -1;

    private final List<Section> mSections;
    private String mTitle;
    /**
     * Copy-on-write lets a listener add or remove listeners while being notified. The loop
     * iterates over a snapshot.
     */
    private final CopyOnWriteArrayList<OnElementRemovedListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Constructor
     */
    public SectionedContent() {
        mSections = new ArrayList<Section>();
    }

    /**
     * Constructor
     *
     * @param sections a list of sections with the content
     */
    public SectionedContent(@NonNull List<Section> sections) {
        // Each section is copied with a new element list. Removing elements here therefore leaves
        // the caller's lists unchanged, while presenters are shared.
        mSections = new ArrayList<>(sections.size());
        for (Section section : sections) {
            mSections.add(Section.copyOf(section));
        }
    }

    /**
     * Constructor
     *
     * @param elementPresenter the presenter for an element
     * @param element          the single element to represent
     */
    public SectionedContent(@NonNull ElementPresenter elementPresenter, @NonNull GeoElement element) {
        // A mutable list is needed because removeElement removes entries from it in place.
        Section section = new Section(elementPresenter, Lists.newArrayList(element));
        mSections = Lists.newArrayList(section);
    }

    /**
     * Adds a listener to this sectioned contents. Clients who add a listener to this object are
     * responsible for removing that listener by calling {@link #removeListener(SectionedContent.OnElementRemovedListener)}
     * when they no longer need it.
     *
     * @param listener the listener to be added
     */
    public void addListener(@NonNull OnElementRemovedListener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes a listener from this sectioned content.
     *
     * @param listener the listener to be removed
     */
    public void removeListener(@NonNull OnElementRemovedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Gets the sections of this content
     *
     * @return the sections
     */
    public List<Section> getSections() {
        // Returns the live list, not a copy. Changes made through it affect this content.
        return mSections;
    }

    /**
     * Determines if no section holds any element
     *
     * @return true if there are no elements
     */
    public boolean isEmpty() {
        return getElementCount() == 0;
    }

    /**
     * @return the number of elements in this sectioned representation
     */
    public int getElementCount() {
        int result = 0;
        for (Section section : mSections) {
            // A section with a null element list counts as zero elements.
            result = section.getElements() != null ? result + section.getElements().size() : result;
        }

        return result;
    }

    /**
     * Get the flattened content where every element for every section is enumerated inside
     * a list of {@link ContentItem}'s
     *
     * @return the items
     */
    @NonNull
    public List<ContentItem> getItems() {
        List<ContentItem> items = new ArrayList<>();
        for (Section section : mSections) {
            for (GeoElement element : section.getElements()) {
                ContentItem item = new ContentItem(section.getPresenter(), element);
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Removes all the instances of the element from this content and notifies the listeners.
     *
     * @param element the geoElement
     * @param details the details text passed on to the listeners
     * @return true if the item was removed
     */
    public boolean removeElement(final GeoElement element, String details) {
        boolean result = false;
        for (Section section : mSections) {
            // The predicate parameter shadows the outer element. matches() compares the element
            // being removed with each list entry.
            Predicate<GeoElement> filter = new Predicate<GeoElement>() {
                @Override
                public boolean apply(GeoElement element) {
                    return matches(element);
                }

                public boolean matches(GeoElement otherElement) {
                    return ElementUtils.isSameElement(element, otherElement);
                }
            };

            // Removes every matching entry, not only the first. The section's element list must be
            // mutable.
            boolean removed = Iterables.removeIf(section.getElements(), filter);
            if (removed) {
                result = true;
                // Listeners are notified once per section that lost entries. An element present in
                // two sections triggers two callbacks.
                for (OnElementRemovedListener listener : mListeners) {
                    listener.onElementRemoved(element, details);
                }
            }
        }

        return result;
    }

    /**
     * Determines if the specified element is contained in this content.
     *
     * @param element the element
     * @return true if the element is in this content, false otherwise
     */
    public boolean containsElement(GeoElement element) {
        for (Section section : mSections) {
            if (section.containsElement(element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Represents the presentation for a section.
     */
    public static class Section {
        private ElementPresenter mPresenter;
        private List<GeoElement> mElements;

        /**
         * The element list is copied, but the presenter is shared with the original section.
         */
        public static Section copyOf(Section other) {
            return new Section(other.mPresenter, new ArrayList<>(other.mElements));
        }

        /**
         * @param presenter the presenter for the elements
         * @param elements  the list of elements for this section
         */
        public Section(@NonNull ElementPresenter presenter, @NonNull List<GeoElement> elements) {
            mPresenter = presenter;
            // The list is kept by reference, so removals here change the caller's list.
            mElements = elements;
        }

        /**
         * @return the presenter for the elements
         */
        @NonNull
        public ElementPresenter getPresenter() {
            return mPresenter;
        }

        /**
         * @return a list of elements for this section
         */
        @NonNull
        public List<GeoElement> getElements() {
            return mElements;
        }

        /**
         * Determines if the specified element is contained in this section.
         *
         * @param element the element
         * @return true if the element is in this section, false otherwise
         */
        public boolean containsElement(GeoElement element) {
            // Matching uses ElementUtils.isSameElement, not equals.
            return indexOfElement(element) != INVALID_INDEX;
        }

        /**
         * Removes the specified element from this section.
         *
         * @param element the element
         * @return true if the element was removed, false otherwise
         */
        public boolean removeElement(GeoElement element) {
            int index = indexOfElement(element);
            if (index == INVALID_INDEX) {
                return false;
            } else {
                // Only the first match is removed. SectionedContent.removeElement removes every
                // match.
                mElements.remove(index);
                return true;
            }
        }

        private int indexOfElement(GeoElement element) {
            // Find the element
            if (element != null && mElements != null) {
                for (int i = 0; i < mElements.size(); i++) {
                    if (ElementUtils.isSameElement(element, mElements.get(i))) {
                        return i;
                    }
                }
            }

            return INVALID_INDEX;
        }
    }

    /**
     * Represents an element and its owning {@link ElementPresenter}.
     */
    public static class ContentItem {
        private ElementPresenter mPresenter;
        private GeoElement mElement;

        /**
         * Constructor
         *
         * @param presenter the representation for the element
         * @param element   the element
         */
        public ContentItem(ElementPresenter presenter, GeoElement element) {
            mPresenter = presenter;
            mElement = element;
        }

        /**
         * @return the representation for the element
         */
        public ElementPresenter getPresenter() {
            return mPresenter;
        }

        /**
         * @return the element
         */
        public GeoElement getElement() {
            return mElement;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ContentItem that = (ContentItem) o;

            // Equality uses both presenter and element, consistent with hashCode below.
            if (mPresenter != null ? !mPresenter.equals(that.mPresenter) : that.mPresenter != null)
                return false;
            return mElement != null ? mElement.equals(that.mElement) : that.mElement == null;

        }

        @Override
        public int hashCode() {
            int result = mPresenter != null ? mPresenter.hashCode() : 0;
            result = 31 * result + (mElement != null ? mElement.hashCode() : 0);
            return result;
        }
    }

    /**
     * Represents a listener to be notified whenever an element is removed from this content.
     */
    public static interface OnElementRemovedListener {
        /**
         * Called when an element is removed from this content.
         *
         * @param element       the element removed
         * @param removeMessage the details text given when the element was removed
         */
        void onElementRemoved(GeoElement element, String removeMessage);
    }
}
