/*
 * Runs scripted conversations as a three-state machine kept in state: 0 is idle, 1 shows a dialog
 * and steps through its lines, and 2 is a cool-down before idle again. When advance runs in state
 * 0 it asks the ScriptReader for a chat at the pointer and starts it only if that chat's entry in
 * flags is still zero. beginChat stops audio, pauses the game and shows the chat's first line in
 * the DialogView. Each finished line either shows the next line or ends the chat, which may mark
 * it done in flags and resumes the game. ensureInit must be called first, since the script and
 * dialog are created only there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChatController {
    private ScriptReader script;
    private DialogView dialog;
    private int chatId;
    private int lineIndex;
    /**
     * Per-chat record from the script; index 1 is the flags slot to mark on completion and index 8
     * decides whether to mark it (0 means mark).
     */
    private int[] chatData;
    /**
     * Per-line record: index 1 is passed to DialogView.show, index 2 is the next line index, or -1
     * when the current line is the last.
     */
    private byte[] chatFlags;
    private byte state = 0;
    private String currentText;
    private int pointerX = 0;
    private int pointerY = 0;
    private int cursor = 0;
    private int choice = 0;
    /**
     * One entry per chat slot; a nonzero entry stops advance from starting that chat again, and a
     * chat's end writes -1 into it.
     */
    private byte[] flags = new byte[9999];
    private int flagIndex = 0;
    private byte waitCounter = 0;

    public ChatController() {
        clearFlags();
    }

    /**
     * Creates the dialog and script lazily, so repeated calls keep existing instances and their
     * loaded lines.
     */
    public final void ensureInit() {
        if (dialog == null) {
            dialog = new DialogView();
        }
        if (this.script == null) {
            this.script = new ScriptReader();
        }

    }

    //传入字符串
    public final void addLine(String str) {
        script.addLine(str);
    }

    public final void addOption(String str) {
        script.addOption(str);
    }

    public final void setPointer(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
    }

    //适配
    public final void startChat(int chatId) {
        beginChat(chatId);
    }

    /**
     * Does not check state or flags, so calling it during a running chat restarts from the new
     * chat's first line.
     */
    private void beginChat(int chatId) {
        Audio.stop();
        GameMain.pause();
        this.state = 1;
        this.chatId = chatId;
        this.chatData = script.getChatData(this.chatId);
        this.lineIndex = this.script.getFirstLine(this.chatId);
        this.currentText = this.script.getText(this.lineIndex);
        this.chatFlags = this.script.getLineFlags(this.lineIndex);
        this.dialog.show(DialogView.defaultStyle, this.currentText, this.chatFlags[1], null, 0, 296, 360, 64);
    }

    /**
     * Uses selector 0 with chatAt and, unlike advance, starts the returned chat without consulting
     * flags; -1 means nothing at the pointer.
     */
    public final void pollChoice() {
        if (this.script.ready) {
            this.choice = this.script.chatAt(0, this.pointerX, this.pointerY);
            switch (this.choice) {
                case -1:
                    return;
                default:
                    this.beginChat(this.choice);
            }
        }

    }

    public final void keyPressed(int key) {
        this.dialog.keyPressed(key);
    }

    public final void paint(Graphics g) {
        // Draws in both state 1 and the state-2 cool-down, never while idle.
        if (this.state != 0) {
            if (this.script.ready) {
                this.dialog.paint(g);
            }

        }
    }

    /**
     * Call once per frame; each state only ever moves to the next state (0 to 1, 1 to 2, 2 to 0),
     * apart from beginChat forcing state 1.
     */
    public final void advance() {
        switch (this.state) {
            case 0:
                if (this.script.ready) {
                    this.choice = this.script.chatAt(1, this.pointerX, this.pointerY);
                    switch (this.choice) {
                        case -1:
                            break;
                        default:
                            this.flagIndex = this.choice;
                            // only chats not yet marked as finished are started
                            switch (this.flags[this.flagIndex]) {
                                case 0:
                                    this.beginChat(this.script.chatAt(1, this.pointerX, this.pointerY));
                                    break;
                                default:
                                    break;
                            }
                    }
                }
                break;
            case 1:
                if (this.script.ready) {
                    // A dialog state of 5 is treated as "current line finished", which triggers
                    // either the next line or the end of the chat.
                    this.dialog.update(3);
                    if (this.dialog.getState() == 5) {
                        if (this.chatFlags[2] == -1) {
                            switch (this.chatData[8]) {
                                case 0:
                                    this.flags[this.chatData[1]] = -1;
                                    break;
                            }

                            GameMain.resume();
                            // Cool-down stops an idle-state poll from immediately starting another
                            // chat under the same pointer.
                            this.state = 2;
                        } else {
                            this.lineIndex = this.chatFlags[2];
                            this.currentText = this.script.getText(this.lineIndex);
                            this.chatFlags = this.script.getLineFlags(this.lineIndex);
                            this.dialog.show(DialogView.defaultStyle, this.currentText, this.chatFlags[1], null, 0, 296, 360, 64);
                        }
                    }
                }
                break;
            case 2:
                // The counter climbs from 0 to 100 over 100 calls and the 101st call resets it and
                // returns to idle.
                if (this.waitCounter < 100) {
                    ++this.waitCounter;
                } else {
                    this.waitCounter = 0;
                    this.state = 0;
                }
        }

    }

    /**
     * True during the cool-down as well as when idle.
     */
    public final boolean isNotRunning() {
        return this.state != 1;
    }

    /**
     * Zeroes all 9999 entries so every chat starts out unfinished.
     */
    private void clearFlags() {
        for (int i = 0; i < flags.length; i++) {
            flags[i] = 0x00;
        }
    }
}
