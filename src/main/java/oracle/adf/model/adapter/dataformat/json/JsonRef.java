package oracle.adf.model.adapter.dataformat.json;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A JSON reference ({@code $ref}) split into the document it locates and the fragment inside
 * that document.
 */
class JsonRef {
    /** The reference to the current document: {@code "#"}. */
    static final URI HASHONLY_URI = URI.create("#");

    private final URI mLocator;
    private final String mFragment;

    JsonRef(URI uri) {
        // The fragment is the decoded part after '#', or null when the reference has none.
        mFragment = uri.getFragment();
        try {
            // Rebuilding from scheme and scheme-specific part with a null fragment drops the
            // fragment, so "a.json#/defs/x" locates "a.json".
            mLocator = new URI(uri.getScheme(), uri.getSchemeSpecificPart(), null);
        } catch (URISyntaxException e) {
            throw new JSONSchemaException("Invalid reference: " + uri, e);
        }
    }

    /**
     * @return the URI of the referenced document, without fragment.
     */
    URI getLocator() {
        return mLocator;
    }

    /**
     * @return the fragment (without "#"), or null.
     */
    String getFragment() {
        return mFragment;
    }
}
