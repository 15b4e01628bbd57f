package pelrelix.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JEditorPane;

/**
 * A print job for a TXT or HTML log file, run on a thread of its own; the sync object is notified when it ends.
 * 
 */
public class PrintLog extends Thread {

	/**
	 * Any fileType other than TXT is printed as HTML.
	 */
	public static final int TXT = 0;
	public static final int HTML = 1;

	private int fileType;
	private Object sync;
	private String filename;
	private boolean error;
	private boolean finished;
	private boolean delete;
	private boolean interactive;

	/**
	 * Constructor.
	 * 
	 * @param sync the object to which the finish notification is sent (when the
	 *             print job finishes).
	 */
	public PrintLog(Object sync) {
		this.sync = sync;
		this.filename = null;
		this.fileType = -1;
		this.error = false;
		this.finished = false;
		this.delete = false;
		this.interactive = true;
	}

	/**
	 * Constructor.
	 * 
	 * @param printLog the PrintLog to clone.
	 */
	public PrintLog(PrintLog printLog) {
		// A Thread can be started only once, so this copy gives a fresh job with the same settings
		// and cleared status.
		this.sync = printLog.sync;
		this.filename = printLog.filename;
		this.fileType = printLog.fileType;
		this.interactive = printLog.interactive;
		this.delete = printLog.delete;
		this.error = false;
		this.finished = false;
	}

	/**
	 * Constructor.
	 * 
	 * @param sync     the object to which the finish notification is sent (when the
	 *                 print job finishes).
	 * @param filename the filename of the file.
	 * @param fileType the type of the file (TXT or HTML).
	 */
	public PrintLog(Object sync, String filename, int fileType) {
		this(sync);
		this.filename = filename;
		this.fileType = fileType;
	}

	/*
	 * Load the text file into a string array.
	 */
	private String[] loadFile() throws IOException {
		// Builds the page from a fixed layout: two blank lines, four lines copied, then one line
		// kept after each of three skipped lines, then the rest. Every copied line is indented by
		// ten spaces, and a short file yields "null" lines.
		File file = new File(filename);
		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);

		ArrayList content = new ArrayList();
		String[] text;
		String buffer;
		int i;

		// Two blank lines at the top
		content.add(" ");
		content.add(" ");

		// Add information
		for (i = 2; i < 6; i++)
			content.add("          " + br.readLine());

		br.readLine(); // Skipped line

		content.add("          " + br.readLine());
		br.readLine(); // Skipped line
		content.add("          " + br.readLine());

		br.readLine(); // Skipped line

		// Add the rest of the file
		while ((buffer = br.readLine()) != null)
			content.add("          " + buffer);

		text = new String[content.size()];
		for (i = 0; i < content.size(); i++)
			text[i] = (String) content.get(i);

		if (null != fr)
			fr.close();
		if (br != null)
			br.close();

		return text;
	}

	@Override
	public void run() {
		try {
			if (fileType == TXT) {
				String[] content = loadFile();
				new Pagination(content).doPrint(interactive);
			} else {
				JEditorPane editor = new JEditorPane();
				editor.setContentType("text/html");
				try (InputStream in = new FileInputStream(filename)) {
					editor.read(in, null);
				}
				// Paragraph centering and literal "&amp;nbsp" text are removed before printing.
				editor.setText(editor.getText().replace("<p align=\"center\"", "<p "));
				editor.setText(editor.getText().replace("&amp;nbsp", ""));
				editor.print();
			}
			// The file is deleted only after a successful print; an exception skips the delete.
			if (delete)
				new File(filename).delete();
		} catch (Exception e) {
			error = true;
		}
		// The flag is set and waiters are woken while holding the sync lock. This happens whether
		// or not an error occurred, so a waiter must check wasSuccessful.
		synchronized (sync) {
			finished = true;
			sync.notifyAll();
		}
	}

	/**
	 * Start the print job.
	 */
	public void print() {
		// Calling print more than once on the same instance throws IllegalThreadStateException.
		start();
	}

	/**
	 * Set the configuration and start the print job.
	 * 
	 * @param filename the filename of the file.
	 * @param fileType the type of the file (TXT or HTML).
	 */
	public void print(String filename, int fileType) {
		// Both values must be set before start, since run reads them on the new thread.
		this.filename = filename;
		this.fileType = fileType;
		start();
	}

	/**
	 * Checks if the print job is finished.
	 * 
	 * @return true if the print job is finished, false otherwise.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Checks if the print job finished without errors.
	 * 
	 * @return true if the print job finished without errors, false otherwise.
	 */
	public boolean wasSuccessful() {
		return !error;
	}

	/**
	 * Gets the current filename.
	 * 
	 * @return the filename.
	 */
	public String getFileName() {
		return filename;
	}

	/**
	 * Gets the current filetype.
	 * 
	 * @return the filetype (TXT or HTML).
	 */
	public int getFileType() {
		return fileType;
	}

	/**
	 * Sets the filename.
	 * 
	 * @param filename the filename of the file to print.
	 */
	public void setFileName(String filename) {
		this.filename = filename;
	}

	/**
	 * Sets the filetype.
	 * 
	 * @param fileType the filetype of the file to print (TXT or HTML).
	 */
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	/**
	 * Choose if the file should be deleted after print or not.
	 * 
	 * @param delete true to delete the file after the print job finishes.
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/**
	 * Choose if the print job must be interactive or not.
	 * 
	 * @param interactive true if the job requires user interaction, false
	 *                    otherwise.
	 */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}
}
