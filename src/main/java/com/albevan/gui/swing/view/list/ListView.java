/*
 * Shows the elements of a ListModel as a vertical stack of renderer components inside a scroll
 * pane. The view listens to its model: each add or remove event discards the viewport panel and
 * rebuilds it from scratch with the current cell renderer, while in-place content changes are
 * ignored. A renderer must be set before the stack is built, because setCellRenderer alone
 * triggers no rebuild.
 */
package com.albevan.gui.swing.view.list;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.gui.swing.view.panel.AlbevanPanel;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A listView with a ListModel
 */
public class ListView<TData> extends JScrollPane
        implements ListDataListener {

    public static final String DATA_MODEL_PROPERTY_NAME = "datamodel";

    private ListModel _dataModel;

    private ListCellRenderer<? super TData> _listCellRenderer;

    public ListView(ListModel dataModel) {
        setBackground(AlbevanStyle.BACKGROUND_COLOR);
        setBorder(BorderFactory.createEmptyBorder());
        setModel(dataModel);
    }

    public ListView() {
        // The placeholder model reports size zero, so createContentPanel never calls its
        // getElementAt.
        this(new AbstractListModel() {

            @Override
            public int getSize(){
                return 0;
            }

            @Override
            public TData getElementAt(int index) {
                throw new IndexOutOfBoundsException("No Data Model");
            }
        });
    }

    /**
     * The renderer is only stored here. The panel is rebuilt with it on the next setModel,
     * intervalAdded or intervalRemoved.
     */
    public void setCellRenderer(ListCellRenderer<? super TData> value) {
        _listCellRenderer = value;
    }

    public ListCellRenderer<? super TData> getCellRenderer() {
        return _listCellRenderer;
    }

    /**
     * Null models are refused. The listener moves from the old model to the new one, so events
     * from the old model no longer rebuild this view. The property change fires before the
     * rebuild.
     */
    public void setModel(ListModel model) {
        if (model == null) {
            throw new NullPointerException();
        }
        ListModel oldValue = _dataModel;
        if (oldValue != null) {
            oldValue.removeListDataListener(this);
        }
        _dataModel = model;
        firePropertyChange(DATA_MODEL_PROPERTY_NAME, oldValue, _dataModel);
        _dataModel.addListDataListener(this);
        layoutContent();
        repaint();
    }

    public ListModel getModel() {
        return _dataModel;
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        layoutContent();
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        layoutContent();
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        // Changes within existing entries are not re-rendered
    }

    private void layoutContent() {
        JPanel contentPanel = createContentPanel();
        setViewportView(contentPanel);
    }

    /**
     * With no renderer the panel stays empty. Each element is cast unchecked to TData and passed
     * with a null JList, and with isSelected and cellHasFocus both false. The returned components
     * are added in index order.
     */
    private JPanel createContentPanel() {
        JPanel contentPanel = new AlbevanPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

        final ListCellRenderer<? super TData> cellRenderer = getCellRenderer();
        if (cellRenderer != null) {
            for (int index = 0; index < _dataModel.getSize(); index++) {
                TData data = (TData) _dataModel.getElementAt(index);
                Component renderer = cellRenderer.getListCellRendererComponent(null, data, index, false, false);
                contentPanel.add(renderer);
            }
        }
        return contentPanel;
    }
}
