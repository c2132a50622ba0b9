package cn.renrador.model.entity.note;

/**
 * A page of a note: its key, the printed page number it stands for (0 when none) and its
 * background photo.
 */
public class BlockEntity {
    private String blockKey;
    private String noteKey;
    private int page;
    private String bgPhoto;

    public BlockEntity(String blockKey, String noteKey, int page, String bgPhoto) {
        this.blockKey = blockKey;
        this.noteKey = noteKey;
        this.page = page;
        this.bgPhoto = bgPhoto;
    }

    public String getBlockKey() {
        return blockKey;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getBgPhoto() {
        return bgPhoto;
    }
}
