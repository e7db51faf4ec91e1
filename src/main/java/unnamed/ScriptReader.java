package unnamed;

/**
 * The chats of one talk file. A talk file is UTF-8 text with CRLF line ends, one line of dialogue
 * per line as "chatId TAB text" ('&' breaks the text); the lines of one chat follow each other in
 * order. Chat ids start at 0. A chat has no trigger area unless addOption gives it one, so chatAt
 * finds only those chats.
 */
public final class ScriptReader {
    /** True once a talk file has been read. */
    public boolean ready = false;
    /**
     * Per chat id: [0] id, [1] finished-flag index, [2] first line, [3] trigger mode (-1 none),
     * [4]..[7] trigger area x, y, width, height, [8] 0 when the chat runs only once.
     */
    private int[][] chats;
    private String[] texts;
    /** Per line: [0] chat id, [1] dialog flag, [2] next line, or -1 on the chat's last line. */
    private byte[][] lineFlags;

    /** Reads the talk file at path in place of the chats read before. */
    public final void addLine(String path) {
        // Trimming drops the final CRLF, so the split yields no empty last row.
        String[] rows = Rand.split(ResourceLoader.instance.readText(path).trim(), "\r\n");
        this.texts = new String[rows.length];
        this.lineFlags = new byte[rows.length][3];
        int maxId = 0;
        for (int i = 0; i < rows.length; ++i) {
            String[] fields = Rand.split(rows[i], "\t");
            // The chat id is kept in a byte, so ids run 0 to 127.
            this.lineFlags[i][0] = (byte) Integer.parseInt(fields[0].trim());
            this.texts[i] = fields[1];
            if (this.lineFlags[i][0] > maxId) {
                maxId = this.lineFlags[i][0];
            }
        }
        // Sized by the highest id. Ids with no lines keep a null entry, which chatAt skips.
        this.chats = new int[maxId + 1][];
        for (int i = 0; i < rows.length; ++i) {
            int id = this.lineFlags[i][0];
            if (this.chats[id] == null) {
                // The first row seen with an id is the chat's first line. The finished-flag index
                // is the id itself, mode -1 means no trigger, and [8] is 0, so the chat runs once.
                this.chats[id] = new int[] {id, id, i, -1, 0, 0, 0, 0, 0};
            }
            // A line links on only when the very next row has the same id. Ids 0, 0, 1 give next
            // 1, -1, -1. The index is kept in a byte, so a file holds at most 128 lines.
            this.lineFlags[i][2] = (byte) (i + 1 < rows.length && this.lineFlags[i + 1][0] == id ? i + 1 : -1);
        }
        this.ready = true;
    }

    /**
     * Reads trigger areas for the chats read by addLine: one line per chat as "chatId TAB mode TAB
     * x TAB y TAB width TAB height TAB repeat", where repeat 0 lets the chat run only once.
     */
    public final void addOption(String path) {
        String[] rows = Rand.split(ResourceLoader.instance.readText(path).trim(), "\r\n");
        for (int i = 0; i < rows.length; ++i) {
            String[] fields = Rand.split(rows[i], "\t");
            // Runs after addLine. Each id named here must have lines, or its chat entry is null.
            int[] chat = this.chats[Integer.parseInt(fields[0].trim())];
            // Fields 1 to 6 land in chat[3] to chat[8]: mode, x, y, width, height, repeat.
            for (int j = 1; j < 7; ++j) {
                chat[j + 2] = Integer.parseInt(fields[j].trim());
            }
        }
    }

    /** The id of the first chat of the given trigger mode whose area holds (x, y), or -1. */
    public final int chatAt(int mode, int x, int y) {
        for (int i = 0; i < this.chats.length; ++i) {
            int[] chat = this.chats[i];
            // Where areas overlap, the lowest chat id wins.
            if (chat != null && chat[3] == mode && Rand.inRect(x, y, chat[4], chat[5], chat[6], chat[7])) {
                return i;
            }
        }
        return -1;
    }

    public final int[] getChatData(int chatId) {
        return this.chats[chatId];
    }

    public final int getFirstLine(int chatId) {
        return this.chats[chatId][2];
    }

    public final String getText(int line) {
        return this.texts[line];
    }

    public final byte[] getLineFlags(int line) {
        return this.lineFlags[line];
    }
}
