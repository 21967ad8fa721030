package oracle.jbo.script.debug.client.bdi;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * An ordered set of directories that are searched for files
 */
public class SearchPath {
    private String mPathString;
    private String[] mPathArray;

    /**
     * Splits on the platform separator; StringTokenizer drops empty segments, so "a::b" on Unix
     * yields two entries.
     */
    public SearchPath(String searchPath) {
	StringTokenizer st = new StringTokenizer(searchPath, 
	                                          File.pathSeparator);
	List dlist = new ArrayList();
	while (st.hasMoreTokens()) {
	    dlist.add(st.nextToken());
	}
	
	mPathString = searchPath;	
	// An empty string gives an empty array, which isEmpty reports as true.
	mPathArray = (String[])dlist.toArray(new String[dlist.size()]);
    }

    public boolean isEmpty() {
	return mPathArray.length == 0;
    }

    public String asString() {
	return mPathString;
    }

    public String[] asArray() {
	// Returns a copy so callers cannot alter the internal path order.
	return mPathArray.clone();
    }

    /**
     * Return the location in searchPath of relativeFileName or null
     * if not found.
     */
    public File resolve(String relativeFileName) {
	// The first directory in path order wins, even if later ones also hold the file.
	for (int i = 0; i < mPathArray.length; i++) {
	    File path = new File(mPathArray[i], relativeFileName);
	    if (path.exists()) {
		return path;
	    }
	}
	return null;
    }

    public String[] children(String relativeDirName, 
	                          FilenameFilter filter) {
	/*
	 * There may be more than one dir on the path
	 * that resolves to relativeDirName. We return
	 * filtered union of children.
	 */
	SortedSet s = new TreeSet();

	for (int i = 0; i < mPathArray.length; i++) {
	    File path = new File(mPathArray[i], relativeDirName);
	    if (path.exists()) {
		// list returns null when the path is not a directory or cannot be read; those entries are
		// skipped.
		String[] childArray = path.list(filter);
		if (childArray != null) {
		    for (int j = 0; j < childArray.length; j++) {
			if (!s.contains(childArray[j])) {
			    s.add(childArray[j]);
			}
		    }
		}
	    }
	}

	// The TreeSet yields names sorted and without duplicates across directories.
	return (String[])s.toArray(new String[s.size()]);
    }
}
