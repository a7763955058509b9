/*
 * Builds a jME scene-graph entry for one planet: a textured sphere geometry inside a pivot node,
 * which is offset from the origin and attached to a revolution node. The constructor must run
 * first, because addRing and addCloud attach their geometry to pivotPlanet and so share its tilt
 * and offset. A planet named "Wormhole" gets an unshaded material, and every other name gets a lit
 * one. Each method logs or ignores its exceptions, so a failed step leaves the later fields null
 * instead of throwing.
 */
package net.evvirel.android.syssolar;

import android.util.Log;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Quad;
import com.jme3.scene.shape.Sphere;

public class Planet {

    public Sphere planet;
    public Geometry planetGeo;
    public Material planetMat;
    public Sphere cloud;
    public Geometry cloudGeo;
    public Material cloudMat;
    public Node pivotPlanet;
    public Node pivotCloud;
    public Node revolutionPlanet;
    public Node revolutionRing;
    public Material ringMat;
    public Geometry g;
    public AssetManager assetManager;
    /**
     * addRing reads planetRadius to size the ring quad.
     */
    public float planetRadius, planetAphelie, planetPerihelie, planetPeriod, planetRevolution;
    /**
     * Used as both the z and radial sample count, and reused by addCloud so the cloud sphere has
     * the same tessellation.
     */
    public int sphereShape;
    public String name;
    public float elevation;


    public Planet (AssetManager aM, String name, int posX, int sphereShape, float sphereSize,
                   float aphelie,
                   float orbitalSpeed,
                   float rotationSpeed, String planetImgPath, String planetImgNormalMap, String planetImgSpecularMap,
                   float brightness, float degreeTilt, float elevation) {

        try {
            this.name = name;
            assetManager = aM;
            planetRadius = sphereSize;
            planetAphelie = aphelie;
            planetRevolution = orbitalSpeed;
            planetPeriod = rotationSpeed;
            this.sphereShape = sphereShape;
            this.elevation = elevation;

            //create the sphere mesh
            planet = new Sphere(sphereShape, sphereShape, sphereSize);
            // Projected mode maps the flat texture image across the sphere instead of wrapping it
            // as a cylinder.
            planet.setTextureMode(Sphere.TextureMode.Projected);

            // planet texture
            if(name.compareTo("Wormhole") == 0) {
                //no lighting, full bright
                planetMat = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
                planetMat.setTexture("ColorMap", assetManager.loadTexture(planetImgPath));
            } else {
                //full sphere will be lit and shaded
                planetMat = new Material(assetManager, "Common/MatDefs/Light/Lighting.j3md");
                planetMat.setTexture("DiffuseMap", assetManager.loadTexture(planetImgPath));
            }
            // A null or empty path means no normal map; the same rule applies to the specular map.
            if(planetImgNormalMap != null && planetImgNormalMap.compareTo("") != 0) {
                planetMat.setTexture("NormalMap", assetManager.loadTexture(planetImgNormalMap));
            }

            if(planetImgSpecularMap != null && planetImgSpecularMap.compareTo("") != 0) {
                planetMat.setTexture("SpecularMap", assetManager.loadTexture(planetImgSpecularMap));
            }
            if(name.compareTo("Wormhole") != 0) {
                planetMat.setBoolean("UseMaterialColors", true);
                planetMat.setColor("Diffuse", ColorRGBA.White); //set diffuse component
            }

            //set the default brightness
            if(brightness > 0.0f && name.compareTo("Wormhole") != 0){
               planetMat.setColor("Specular", ColorRGBA.White); //set specular component
            } else {
                if(name.compareTo("Wormhole") != 0) {
                    planetMat.setColor("Specular", ColorRGBA.Black); //set specular component
                }
            }
            if(name.compareTo("Wormhole") != 0) {
                planetMat.setFloat("Shininess", brightness); //set shininess
            }
            planetGeo = new Geometry("Planet " + name, planet);
            planetGeo.setMaterial(planetMat);
            // The jME Sphere has its poles on Z; a -90° turn about X moves them onto Y, so the
            // poles point up.
            planetGeo.rotate(-FastMath.PI / 2, 0F, 0F);
            planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);

            //create each node
            pivotPlanet = new Node("pivot" + name);
            revolutionPlanet = new Node("revolution" + name);

            pivotPlanet.attachChild(planetGeo);

            //Change degree tilt (axial inclination)
            if (degreeTilt != 0f) {
                //Tilt north or south
                // Degrees to radians, e.g. a tilt of 23.44 gives about 0.409 rad. The tilt goes on
                // pivotPlanet, so rings and clouds attached later share it.
                pivotPlanet.rotate(new Quaternion().fromAngleAxis(FastMath.DEG_TO_RAD * degreeTilt, Vector3f.UNIT_Z));
            }

            // The planet sits aphelie units along X and elevation units up from the
            // revolutionPlanet origin. For example, aphelie 50 puts it at (50, elevation, 0), so
            // rotating revolutionPlanet swings it around that origin.
            pivotPlanet.setLocalTranslation(new Vector3f(aphelie, elevation,0));
            revolutionPlanet.attachChild(pivotPlanet);
            // The geometry stays reachable through the node tree, so it keeps rendering, but these
            // fields are null from here on.
            planetMat = null;
            planetGeo = null;
            planet = null;

        } catch (Exception e) {
            Log.v("Planet", e.toString());
        }


    }


    public void addRing(String centerRingImagePath, String centerRingImagePathAlpha) {
        try {
            // The quad side is five planet radii; for example, a radius of 2 gives a 10 by 10
            // ring.
            float multiplier = planetRadius*5;
            Quad r = new Quad(multiplier, multiplier);
            g = new Geometry ("saturn-rings", r);

            Material ringMat = new Material(assetManager, "Common/MatDefs/Light/Lighting.j3md");

            ringMat.setTexture("DiffuseMap", assetManager.loadTexture(centerRingImagePath));
            ringMat.setTexture("AlphaMap", assetManager.loadTexture(centerRingImagePathAlpha));
            ringMat.setBoolean("UseMaterialColors",true);
            ringMat.setColor("Specular",ColorRGBA.White);
            ringMat.setColor("Diffuse",ColorRGBA.White);
            ringMat.setFloat("Shininess", 64f);
            // Fragments whose alpha is below 0.01 are dropped, so the clear areas of the alpha map
            // leave no depth behind.
            ringMat.setFloat("AlphaDiscardThreshold", .01f);
            ringMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
            ringMat.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
            g.setMaterial(ringMat);

            // A Quad lies in the XY plane; turning it -90° about X lays it flat in XZ, around the
            // equator, before the pivot's tilt is applied.
            Quaternion Z_ADJUSTMENT = new Quaternion().fromAngles(-FastMath.PI/2, 0, 0);
            g.rotate(Z_ADJUSTMENT);
            g.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            // The Transparent bucket draws after opaque geometry and sorts back to front, which
            // alpha blending needs.
            g.setQueueBucket(RenderQueue.Bucket.Transparent);

            // A Quad starts with one corner at its origin; center() moves it so its bounds are
            // centred on the pivot, which is the planet's centre.
            pivotPlanet.attachChild(g.center());

        } catch (Exception e) {
            Log.v("addRing ", e.toString());
        }
    }

    /**
     * The name argument is used only for the node names; sphereSize is taken as given rather than
     * from planetRadius.
     */
    public void addCloud(String name, String planetImageAlpha, float sphereSize) {
        try {
            //cloud layer slightly larger than the planet
            cloud = new Sphere(sphereShape, sphereShape, sphereSize +(sphereSize * 0.01f));
            cloud.setTextureMode(Sphere.TextureMode.Projected);

            cloudMat = new Material(assetManager, "Common/MatDefs/Light/Lighting.j3md");

            // Only an AlphaMap is set, so the cloud colour comes from the white Diffuse colour,
            // shaped by that map's alpha.
            cloudMat.setTexture("AlphaMap", assetManager.loadTexture(planetImageAlpha));
            cloudMat.setBoolean("UseMaterialColors", true);
            cloudMat.setColor("Specular", ColorRGBA.White);
            cloudMat.setColor("Diffuse", ColorRGBA.White);
            cloudMat.setFloat("Shininess", 64f);
            cloudMat.setFloat("AlphaDiscardThreshold", .01f);
            cloudMat.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
            cloudMat.getAdditionalRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
            cloudGeo = new Geometry("cloud " + name, cloud);
            cloudGeo.rotate(-FastMath.PI / 2, 0F, 0F);
            cloudGeo.setMaterial(cloudMat);
            cloudGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
            cloudGeo.setQueueBucket(RenderQueue.Bucket.Transparent);

            //create each node
            pivotCloud = new Node("pivot" + name);

            pivotCloud.attachChild(cloudGeo);
            // Nesting under pivotPlanet gives the cloud the planet's tilt and offset, while
            // pivotCloud can still be rotated on its own.
            pivotPlanet.attachChild(pivotCloud);

            cloudMat = null;
            cloudGeo = null;
            cloud = null;


        } catch (Exception e) {
        }
    }
}
