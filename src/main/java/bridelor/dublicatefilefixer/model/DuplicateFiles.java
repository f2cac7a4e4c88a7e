/*
 * Holds one file of a duplicate group together with the state a list row needs: whether it is
 * checked for deletion, its position, its group's name and type, and flags for being first, middle
 * or last in the group.
 */
package bridelor.dublicatefilefixer.model;

import java.io.File;

/**
 * One file of a duplicate group, with its check state and its place in the group.
 */
public class DuplicateFiles {
    /**
     * There is no constructor, so the file and every other field are filled in through the setters
     * after creation.
     */
    private File file;
    /**
     * Whether the row is marked for deletion; the list's totals and the delete action follow this
     * flag.
     */
    private boolean checked;
    private int position;
    private String groupName = "";
    private String groupType = "";
    /**
     * The three place flags are set independently, and nothing here makes exactly one of them
     * true.
     */
    private boolean first;
    private boolean middle;
    private boolean last;

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return this.groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public boolean isFirst() {
        return this.first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isMiddle() {
        return this.middle;
    }

    public void setMiddle(boolean middle) {
        this.middle = middle;
    }

    public boolean isLast() {
        return this.last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
