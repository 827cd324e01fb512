// Stand-in for the Node class of the generativedesign Processing library, which no registry
// serves. Written from Ue3's calls alone: a point that other nodes and springs push; update()
// takes the pushes gathered since the last update, moves the node, slows it by its damping and
// keeps it inside its boundary. A node that is never updated stays put.
package generativedesign;

public class Node {
	public float x, y, z;
	float velocityX, velocityY, velocityZ;
	float forceX, forceY, forceZ;
	// a node held by more springs moves less under each push, so that many springs on one node
	// do not throw it about
	int springs;
	float strength, damping, diameter;
	float minX = -Float.MAX_VALUE, minY = -Float.MAX_VALUE, minZ = -Float.MAX_VALUE;
	float maxX = Float.MAX_VALUE, maxY = Float.MAX_VALUE, maxZ = Float.MAX_VALUE;
	// other nodes feel this node's strength only within this distance
	float range = 200;

	public Node(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public void setDamping(float damping) {
		this.damping = damping;
	}

	public void setDiameter(float diameter) {
		this.diameter = diameter;
	}

	public void setBoundary(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
	}

	// pulls the other node towards this one (pushes it away for a negative strength), the
	// more the closer it is
	public void attract(Node other) {
		float dx = x - other.x, dy = y - other.y, dz = z - other.z;
		float d = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (d > 0 && d < range) {
			other.push(dx, dy, dz, strength * (1 - d / range) / d);
		}
	}

	void push(float dx, float dy, float dz, float f) {
		forceX += dx * f;
		forceY += dy * f;
		forceZ += dz * f;
	}

	public void update() {
		float mass = 1 + springs;
		velocityX += forceX / mass;
		velocityY += forceY / mass;
		velocityZ += forceZ / mass;
		forceX = forceY = forceZ = 0;
		x += velocityX;
		y += velocityY;
		z += velocityZ;
		velocityX *= 1 - damping;
		velocityY *= 1 - damping;
		velocityZ *= 1 - damping;
		// the node's disc stays inside the boundary
		float r = diameter / 2;
		if (x < minX + r || x > maxX - r) {
			x = Math.max(minX + r, Math.min(maxX - r, x));
			velocityX = 0;
		}
		if (y < minY + r || y > maxY - r) {
			y = Math.max(minY + r, Math.min(maxY - r, y));
			velocityY = 0;
		}
		if (z < minZ || z > maxZ) {
			z = Math.max(minZ, Math.min(maxZ, z));
			velocityZ = 0;
		}
	}
}
