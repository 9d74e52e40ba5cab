/*
 * Draws a pie-shaped part of a texture region that opens from 12 o'clock as progress grows.
 * setProgress turns a fraction into a sweep angle and rebuilds the vertex array, walking the
 * region's border in unit-square coordinates and emitting one quad per pair of border edges until
 * it reaches the edge crossed by the sweep. drawSweep hands those quads to the batch. After moving
 * the origin or changing the tint, setProgress must run again, since only it rebuilds the
 * vertices.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class RadialSweep {

    /**
     * Room for four quads of four vertices, each vertex being x, y, packed colour, u and v.
     */
    private float[] vertices;
    private TextureRegion region;
    private float originX;
    private float originY;
    private float scaleX;
    private float scaleY;
    private float uMin;
    private float vMin;
    private float uMax;
    private float vMax;
    private float uSpan;
    private float vSpan;
    private float progress;
    private boolean clockwise;
    private float startAngle;

    public final Color tint;

    /**
     * The square's border as eight edges, starting and ending at top middle and running clockwise
     * through the corners and side midpoints.
     */
    public static final Vector2[] BORDER_POINTS = {
            new Vector2(0.5f, 1), new Vector2(1, 1), new Vector2(1, .5f), new Vector2(1, 0), new Vector2(.5f,
            0),
            new Vector2(0, 0), new Vector2(0, .5f), new Vector2(0, 1), new Vector2(.5f, 1)};

    private float sweepAngle;
    private int vertexCount = 0;
    private Vector2 center;

    public RadialSweep(TextureRegion region) {
        this(region, 0, 0);
    }

    public RadialSweep(TextureRegion region, float x, float y) {
        this(region, x, y, region.getRegionWidth(), region.getRegionHeight(), false);
    }

    public RadialSweep(TextureRegion region, float x, float y, float width, float height, boolean clockwise) {
        this.region = region;
        originX = x;
        originY = y;
        scaleX = width;
        scaleY = height;
        uMin = region.getU();
        vMin = region.getV();
        uMax = region.getU2();
        vMax = region.getV2();
        uSpan = uMax - uMin;
        vSpan = vMax - vMin;
        progress = 0;

        vertices = new float[4 * 4 * 5];

        this.clockwise = clockwise;
        this.startAngle = 90f;
        this.tint = new Color(Color.GREEN);
    }

    private void updateSweep() {
        vertexCount = 0;
        if (clockwise) {
            // Progress wraps at 1, so 1.0 gives the same angle as 0. Clockwise example: progress
            // 0.25 gives 90 - 90 = 0 degrees, pointing right.
            sweepAngle = startAngle - progress * 360 % 360;
        } else {
            sweepAngle = (progress * 360) % 360 + startAngle;
        }
        // The end point lies one unit from the centre while the square's half-width is 0.5, so the
        // segment from the centre always reaches past the border; at 0 degrees it is (1.5, 0.5).
        Vector2 sweepEnd = new Vector2(MathUtils.cosDeg(sweepAngle) + .5f, MathUtils.sinDeg(sweepAngle) + .5f);

        // each step covers two border edges, until the edge hit by the sweep is found
        boolean skipped;
        if (clockwise) {
            int i = 0;
            skipped = false;
            // Four steps of two edges cover the whole border. At 0 degrees the first step misses
            // the top edge, hits the right edge at (1, 0.5), and stops with a quarter filled.
            while (!skipped && i < RadialSweep.BORDER_POINTS.length) {
                skipped = clipTriangle(RadialSweep.BORDER_POINTS[i], RadialSweep.BORDER_POINTS[i + 1],
                        RadialSweep.BORDER_POINTS[i + 2], sweepEnd);
                i += 2;
            }
        } else {
            int i = BORDER_POINTS.length - 1;
            skipped = false;
            while (!skipped && i > 0) {
                skipped = clipTriangle(RadialSweep.BORDER_POINTS[i], RadialSweep.BORDER_POINTS[i - 1], BORDER_POINTS[i - 2],
                        sweepEnd);
                i -= 2;
            }
        }
    }

    private void addVertex(float x, float y, float color, float u, float v) {
        vertices[vertexCount++] = x;
        vertices[vertexCount++] = y;
        vertices[vertexCount++] = color;
        vertices[vertexCount++] = u;
        vertices[vertexCount++] = v;
    }

    private void addEdgeVertex(Vector2 edge, float color) {
        // Maps unit-square coordinates both to screen space within the origin and size and to the
        // matching point in the region's UV range, so the texture is clipped rather than
        // stretched.
        addVertex(originX + edge.x * scaleX, originY + edge.y * scaleY, color, uMin + uSpan * edge.x,
                vMin + vSpan * edge.y);
    }

    /**
     * Adds one quad from the centre over two border edges. If the sweep crosses the first edge,
     * the quad collapses to a triangle ending at the crossing; if it crosses the second edge, it
     * ends there; otherwise the whole wedge is added and false tells the caller to continue.
     */
    private boolean clipTriangle(Vector2 outer1, Vector2 outer2, Vector2 outer3, Vector2 sweep) {
        Vector2 innerEdge = new Vector2();
        center = new Vector2(.5f, .5f);

        float color = tint.toFloatBits();
        addEdgeVertex(center, color);
        addEdgeVertex(outer1, color);
        if (Intersector.intersectSegments(center, sweep, outer1, outer2, innerEdge)) {
            addEdgeVertex(innerEdge, color);
            addEdgeVertex(innerEdge, color);
        } else if (Intersector.intersectSegments(center, sweep, outer2, outer3, innerEdge)) {
            addEdgeVertex(outer2, color);
            addEdgeVertex(innerEdge, color);
        } else {
            addEdgeVertex(outer2, color);
            addEdgeVertex(outer3, color);
            return false;
        }

        return true;
    }

    public void setProgress(float percent) {
        this.progress = percent;

        updateSweep();
    }

    public void setOrigin(float x, float y) {
        originX = x;
        originY = y;
    }

    public void drawSweep(Batch batch) {
        // vertexCount counts floats, so nothing is drawn until setProgress has run.
        batch.draw(region.getTexture(), vertices, 0, vertexCount);
    }
}
