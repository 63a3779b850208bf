/*
 * Keeps an on/off state for a view's toggle button and relays that button's clicks to registered
 * listeners. While activated, the controller listens to the button, and each click event is
 * re-sourced to this controller and passed to every listener in the order they were added. A click
 * does not change the state itself: a listener must call setOn or switchState. Those methods
 * redraw the button with the on or off switch icon and a zero-inset border.
 */
package com.albevan.vision.gui.button.controller;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.button.OnOffToggleView;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;

public class OnOffToggleViewController extends ViewController<OnOffToggleView>
                implements ActionListener {

        private ArrayList<ActionListener> _listenerList;
        private boolean _isOn;

        public OnOffToggleViewController(OnOffToggleView view) {
                super(view);
                // Draws the off icon at once; formatToggle does not use the listener list, so
                // calling it before the list exists works.
                setOn(false);
                _listenerList = new ArrayList<ActionListener>();
        }

        @Override
        public void onActivated() {
                super.onActivated();

                getView().getToggleButton().addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {

                Object source = actionEvent.getSource();

                if (source.equals(getView().getToggleButton())) {

                        // Listeners see this controller, not the button, as the source, and the
                        // same event object goes to each of them.
                        actionEvent.setSource(this);
                        sendActionPerformed(actionEvent);
                }
        }

        @Override
        public void onDeactivated() {
                super.onDeactivated();

                getView().getToggleButton().removeActionListener(this);

        }

        /**
         * Duplicates are kept, so a listener added twice is called twice per click; removal drops
         * only one copy.
         */
        public void addActionListener(ActionListener listener) {

                _listenerList.add(listener);
        }

        public void removeActionListener(ActionListener listener) {

                _listenerList.remove(listener);
        }

        public void clearActionListeners() {

                _listenerList.clear();
        }

        public void setEnabled(boolean enabled) {

                getView().setEnabled(enabled);
        }

        public boolean isToggleOn() {

                return _isOn;
        }

        public void setOn(boolean isOn) {

                _isOn = isOn;
                formatToggle();
        }

        public void setToggleEnabled(boolean isEnabled) {

                getView().setEnabled(isEnabled);
        }

        /**
         * Redraws the toggle but fires no event to listeners.
         */
        public void switchState() {
                setOn(!_isOn);
        }

        private void formatToggle() {

                ImageIcon icon = getToggleIcon();

                ResourceManager.formatButton(getView().getToggleButton(), icon);
                // Replaces any border the button had with one of zero insets on every redraw.
                getView().getToggleButton().setBorder(new EmptyBorder(0, 0, 0, 0));
        }

        private ImageIcon getToggleIcon() {

                ResourcePath resourcePath = null;

                if (_isOn) {
                        resourcePath = ControlsIconPathSets.SWITCH_ON;
                }
                else {
                        resourcePath = ControlsIconPathSets.SWITCH_OFF;
                }

                return ResourceManager.getResourceImageIcon(resourcePath);
        }

        private void sendActionPerformed(ActionEvent event) {

                for (ActionListener listener : _listenerList) {

                        listener.actionPerformed(event);
                }
        }
}
