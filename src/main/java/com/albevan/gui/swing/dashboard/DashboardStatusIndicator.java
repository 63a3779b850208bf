/*
 * Shows a dashboard status as a large icon followed by a bold, wrapping title on a transparent
 * panel. setStatus and setStatusTitle update the icon and the title independently of each other.
 */
package com.albevan.gui.swing.dashboard;

import com.albevan.gui.core.dashboard.DashboardStatus;
import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.gui.swing.label.WrapLabel;
import com.albevan.gui.swing.resource.GuiSwingImageLoader;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DashboardStatusIndicator extends JPanel {
    private final JLabel _statusIcon = new JLabel();
    private final AlbevanLabel _statusTitle = new WrapLabel();

    public DashboardStatusIndicator() {
        super();
        setupStyle();
        nameComponents();
        layoutContent();

    }

    private void nameComponents() {
        _statusTitle.setName("statusTitle");
    }


    public void setStatus(DashboardStatus dashboardStatus) {
        ImageIcon statusIcon = null;
        // SUCCESS, ERROR and WARNING each get their own large icon, and any other status gets the
        // unknown icon. A null status throws NullPointerException from the switch.
        switch (dashboardStatus) {
            case SUCCESS:
                statusIcon = GuiSwingImageLoader.getInstance().getLargeSuccessStatusIcon();
                break;
            case ERROR:
                statusIcon = GuiSwingImageLoader.getInstance().getLargeErrorStatusIcon();
                break;
            case WARNING:
                statusIcon = GuiSwingImageLoader.getInstance().getLargeWarningStatusIcon();
                break;
            default:
                statusIcon = GuiSwingImageLoader.getInstance().getLargeUnknownStatusIcon();
        }
        _statusIcon.setIcon(statusIcon);
    }

    public void setStatusTitle(String statusTitle) {
        _statusTitle.setText(statusTitle);
    }

    private void setupStyle() {
        _statusTitle.setBold(true);
        // Not opaque, so the parent's background shows through.
        setOpaque(false);
    }

    private void layoutContent() {
        // Left-aligned, with a 20-pixel gap between the icon column and the title column.
        setLayout(new MigLayout("align left", "[]20[]"));
        add(_statusIcon);
        add(_statusTitle);
    }

}
