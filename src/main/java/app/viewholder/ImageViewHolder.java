/*
 * Binds a SizedElement to an image view. bind can resize the view from the element's dimension
 * resources and sets its content description. It then either hides the view when getHeading is
 * empty or asks Coil's shared image loader to fetch getHeading into it. The ViewGroup constructor
 * builds a new content-sized ImageView, while create wraps one that already exists.
 */
package app.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.layout.elements.SizedElement;

import coil.Coil;
import coil.request.ImageRequest;

/**
 * Loads a SizedElement's image URL into its view, at the element's size when it has one.
 */
public class ImageViewHolder extends BaseViewHolder {

    protected final ImageView imageView;

    protected ImageViewHolder(ImageView imageView) {
        super(imageView, null);
        this.imageView = imageView;
    }

    public ImageViewHolder(ViewGroup parent) {
        this(new ImageView(parent.getContext()));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static ImageViewHolder create(ImageView view) {
        return new ImageViewHolder(view);
    }

    @Override
    public void bind(Object o) {
        SizedElement element = (SizedElement) o;
        if (element.isSizeResolved()) {
            // getSizeDp and getDimenId are read as dimension resource ids and converted to whole
            // pixels for the width and height.
            int width = imageView.getResources().getDimensionPixelSize(element.getSizeDp());
            int height = imageView.getResources().getDimensionPixelSize(element.getDimenId());
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // A view without layout params keeps its size; the new values are applied only when
            // params exist.
            if (params != null) {
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            }
        }
        imageView.setContentDescription(element.getDescription());
        // An empty address hides the view and skips the load; a later bind with an address makes
        // it visible again.
        if (element.getHeading().isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageRequest request = new ImageRequest.Builder(imageView.getContext())
                .data(element.getHeading())
                .target(imageView)
                .build();
        // enqueue returns at once, and the image is set on the view when loading finishes.
        Coil.imageLoader(imageView.getContext()).enqueue(request);
    }
}
