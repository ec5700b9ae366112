/*
 * Serializable record of one PDF entry: title, path, description, category and a File. PdfAdapter
 * shows the title and opens the document from path; the file field is set on its own and is not
 * derived from path.
 */
package app.pdf;

import java.io.File;
import java.io.Serializable;

public class PdfItem implements Serializable {


    public String title, path, description, category;
    public File file;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setCategory(String category) {
        this.category = category;
    }
}
