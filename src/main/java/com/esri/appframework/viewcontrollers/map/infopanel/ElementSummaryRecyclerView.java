/*
 * Shows a vertical list of map `GeoElement`s grouped into sections, where each section pairs a
 * presenter with its elements. `setContent` flattens the sections into a new `BaseItemAdapter`,
 * putting a count header before each section when there is more than one section, then one
 * `ElementItem` per element. `selectElement` finds an element's row and scrolls to it and selects
 * it on a posted runnable. `removeElement` plays the row's removal animation, then drops the item
 * and updates or removes that section's header. Taps on a row are passed to the
 * `ElementActionListener`.
 */
package com.esri.appframework.viewcontrollers.map.infopanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.appframework.R;
import com.esri.appframework.views.RemovableView;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseItemAdapter;
import unnamed.ElementPresenter;
import unnamed.ElementUtils;
import unnamed.RecyclerItem;
import unnamed.SectionedContent;
import unnamed.SelectableItem;
import unnamed.TextHeaderItem;

public class ElementSummaryRecyclerView extends RecyclerView{

  private static final String TAG = ElementSummaryRecyclerView.class.getSimpleName();

  /**
   * Receives row taps from `ElementItem.notifyClick`; a null listener means taps only do the base
   * selectable handling.
   */
  private ElementActionListener mListener;

  /**
   * Every constructor installs a `LinearLayoutManager`, which by default lays rows out vertically.
   */
  public ElementSummaryRecyclerView(Context context) {
    super(context);
    setupLayoutManager(context);
  }

  public ElementSummaryRecyclerView(Context context,
                                    @Nullable AttributeSet attrs) {
    super(context,
        attrs);
    setupLayoutManager(context);
  }

  public ElementSummaryRecyclerView(Context context,
                                    @Nullable AttributeSet attrs,
                                    int defStyle) {
    super(context,
        attrs,
        defStyle);
    setupLayoutManager(context);
  }

  public ElementActionListener getListener() {
    return mListener;
  }

  public void setListener(ElementActionListener listener) {
    mListener = listener;
  }

  /**
   * Each call replaces the adapter with one built from scratch. A null or empty list gives an
   * adapter with no items.
   */
  public void setContent(List<SectionedContent.Section> content) {
    setAdapter(new BaseItemAdapter(buildItems(content)));
  }

  public void selectElement(GeoElement element) {
    selectElement(element,
        true);
  }

  /**
   * Matches by reference (`==`) and stops at the first match. If nothing matches, or the adapter
   * is not a `BaseItemAdapter` (null included), nothing is scrolled or selected.
   */
  public void selectElement(GeoElement element,
                            boolean animated) {
    Adapter baseAdapter = getAdapter();
    if (baseAdapter instanceof BaseItemAdapter) {
      final BaseItemAdapter recyclerAdapter = (BaseItemAdapter) baseAdapter;
      List<RecyclerItem> items = recyclerAdapter.getItems();
      int i = 0;
      // `i` is the adapter position, with header items counted too. With two sections [H, a, b, H,
      // c], element c is found at position 4.
      for (; i < items.size(); i++) {
        RecyclerItem item = items.get(i);
        if (item instanceof ElementItem) {
          final ElementItem elementRecyclerItem = (ElementItem) item;
          if (elementRecyclerItem.getElement() == element) {
            final int finalIndex = i;
            final boolean doAnimate = animated;
            // The scroll and selection are posted to the view's message queue, so they run after
            // this call returns rather than in the middle of it.
            post(new Runnable() {
              @Override
              public void run() {
                if (doAnimate) {
                  smoothScrollToPosition(finalIndex);
                } else {
                  scrollToPosition(finalIndex);
                }
                recyclerAdapter.setSelectedItem(elementRecyclerItem);
              }
            });
            break;
          }
        }
      }

    } else {
      Log.e(TAG,
          "selectResult(): adapter is not type RecyclerAdapter");
    }
  }

  /**
   * Matches with `ElementUtils.isSameElement` rather than reference equality and handles only the
   * first match. The removal itself is done by `removeItemWithAnimation`.
   */
  public void removeElement(GeoElement element,
                            String removalExplanation) {
    Adapter baseAdapter = getAdapter();
    if (baseAdapter instanceof BaseItemAdapter) {
      BaseItemAdapter recyclerAdapter = (BaseItemAdapter) baseAdapter;
      int size = recyclerAdapter.size();
      for (int i = 0; i < size; i++) {
        RecyclerItem item = recyclerAdapter.getItem((i));
        if (item instanceof ElementItem) {
          ElementItem elementRecyclerItem = (ElementItem) item;
          if (ElementUtils.isSameElement(element,
              elementRecyclerItem.getElement())) {
            removeItemWithAnimation(recyclerAdapter,
                elementRecyclerItem,
                removalExplanation);
            break;
          }
        }
      }
    } else {
      Log.e(TAG,
          "removeElement: adapter is not RecyclerAdapter!");
    }
  }

  private void setupLayoutManager(Context context) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    setLayoutManager(layoutManager);
  }

  /**
   * `getQuantityString` picks the plural form from `numResults` and formats it with the title,
   * where a null title becomes "", and the count.
   */
  private String getSectionHeaderText(String title,
                                      int numResults) {
    Resources res = getContext().getResources();
    String sectionHeaderString = res.getQuantityString(R.plurals.eaf_result_summary_section_header,
        numResults,
        Strings.nullToEmpty(title),
        numResults);
    return sectionHeaderString;
  }

  private TextHeaderItem createHeaderItem(String title,
                                          int count) {
    String sectionTitle = getSectionHeaderText(title,
        count);
    TextHeaderItem headerItem = new TextHeaderItem(sectionTitle,
        R.layout.eaf_result_summary_header_item_view);
    // The raw title and count are kept in the tag so the header text can be rebuilt when an
    // element is removed later.
    headerItem.setTag(new HeaderData(title,
        count));
    return headerItem;
  }

  private List<RecyclerItem> buildItems(List<SectionedContent.Section> content) {
    List<RecyclerItem> items = null;
    if (content == null || content.size() < 1) {
      items = Collections.emptyList();
    } else {
      items = new ArrayList<>();
      // Headers depend on how many sections were passed in, not on how many are non-empty. With
      // sections A(3), B(0), C(2), the items are H(A,3), three type-1 rows, H(C,2), two type-2
      // rows. B is skipped and gets no header.
      boolean showCounts = content.size() > 1;
      // each section gets its own item view type
      int typeIndex = 1;
      for (SectionedContent.Section section : content) {
        ElementPresenter presenter = section.getPresenter();
        List<GeoElement> elements = section.getElements();
        // Sections with no presenter or no elements add nothing and use up no view type.
        if (presenter == null || elements == null || elements.size() == 0) {
          continue;
        }
        if (showCounts) {
          items.add(createHeaderItem(presenter.getTitle(),
              elements.size()));
        }
        for (GeoElement element : elements) {
          items.add(new ElementItem(element,
              presenter,
              typeIndex));
        }

        // View types start at 1 and go up once per kept section. Rows from different presenters
        // therefore never share recycled views.
        typeIndex += 1;

      }
    }
    return items;
  }

  /**
   * Holds one element and its presenter. Its view type is per section, so a recycled view always
   * comes from the same presenter's layout.
   */
  class ElementItem extends SelectableItem {

    private final GeoElement mElement;

    private final ElementPresenter mPresenter;

    private int mItemType;

    public ElementItem(@NonNull GeoElement element,
                       @NonNull ElementPresenter presenter,
                       @IntRange(from = 0L) int itemType) {
      mElement = element;
      mPresenter = presenter;
      mItemType = itemType;
      setSelectable(true);
    }

    @Override
    public int getViewType() {
      return mItemType;
    }

    public GeoElement getElement() {
      return mElement;
    }

    @Override
    public int getLayoutResId() {
      // not used, using createView
      return 0;
    }

    @Override
    public View createView(ViewGroup parent) {
      // The presenter's summary view is wrapped in a `RemovableView`, full width and content
      // height, which gives each row its removal animation and text. `bindViewHolder` and
      // `removeItemWithAnimation` cast the item view back to `RemovableView`.
      RemovableView removableView = new RemovableView(getContext());
      removableView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT));
      removableView.setContentView(mPresenter.createSummaryView(LayoutInflater.from(getContext()),
          removableView,
          mElement));
      return removableView;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
      // `RecyclerView.ViewHolder` is abstract, so an empty anonymous subclass is used to create
      // one.
      return new ViewHolder(itemView) {
      };
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
      super.bindViewHolder(holder);
      // the item view is the RemovableView wrapping the presenter's summary view
      RemovableView removableView = (RemovableView) holder.itemView;
      // The presenter is called on every bind, so a recycled view is filled in again for this
      // element.
      mPresenter.onViewAttached(removableView.getContentView(),
          mElement);
    }

    @Override
    public void notifyClick(ViewHolder holder) {
      super.notifyClick(holder);
      if (mListener != null) {
        mListener.onElementAction(mElement,
            mPresenter);
      }
    }
  }

  private void removeItemWithAnimation(final BaseItemAdapter adapter,
                                       final ElementItem elementRecyclerItem,
                                       final String removalExplanation) {
    Runnable removeRunnable = new Runnable() {
      @Override
      public void run() {
        // The index is read before removal. Positions above the removed item do not move, so
        // scanning back from `itemIndex - 1` reaches this section's header first. With [H(2), e1,
        // e2], removing e2 (index 2) makes H(1). Removing e1 after that takes the count to 0 and
        // removes H. With a single section there is no header, and the scan ends without changes.
        int itemIndex = adapter.indexOf(elementRecyclerItem);
        adapter.removeItem(elementRecyclerItem);
        // decrement text header
        for (int index = itemIndex - 1; index >= 0; index -= 1) {
          RecyclerItem item = adapter.getItem(index);
          if (item instanceof TextHeaderItem) {
            TextHeaderItem textHeaderItem = (TextHeaderItem) item;
            HeaderData headerData = (HeaderData) textHeaderItem.getTag();
            headerData.count -= 1;
            if (headerData.count > 0) {
              textHeaderItem.setTitle(getSectionHeaderText(headerData.baseTitle,
                  headerData.count));
              adapter.notifyItemChanged(index);
            } else {
              adapter.removeItemAt(index);
            }
            break;
          }
        }
      }
    };

    // The lookup returns null when the row has no view holder at that position, for example when
    // it is not on screen. That row is then removed on a posted runnable without animation.
    ViewHolder elementVH = findViewHolderForAdapterPosition(adapter.indexOf(elementRecyclerItem));
    if (elementVH != null && elementVH.itemView != null) {
      RemovableView removableView = (RemovableView) elementVH.itemView;
      removableView.setRemovalText(removalExplanation);
      // The item is removed both when the animation ends and when it is cancelled, so a cancelled
      // animation still removes it.
      removableView.startRemoval(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          removeRunnable.run();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          removeRunnable.run();
        }
      });
    } else {
      // no view holder for the item: remove it without the removal animation
      post(removeRunnable);
    }
  }

  /**
   * Holds a header's mutable state: the title without the count, and the number of rows left in
   * the section.
   */
  static class HeaderData {

    public String baseTitle;

    public int count;

    public HeaderData(String baseTitle,
                      Integer count) {
      this.baseTitle = baseTitle;
      this.count = count;
    }
  }

  /**
   * Called with the tapped row's element and the presenter of its section.
   */
  public interface ElementActionListener {

    void onElementAction(GeoElement geoElement,
                         ElementPresenter presenter);
  }
}
